package com.dorratia.easyclearassistant;

/**
 * The attribute sets that the custom views read, as declared in res/values/attrs.xml.
 */
public final class Styleable {
    public static final int[] CustomToolBar = R.styleable.CustomToolBar;

    private Styleable() {
    }
}
