/*
 * Fragment that only inflates its layout resource; onCreate adds nothing beyond BaseFragment.
 */
package com.dorratia.easyclearassistant.fragment;

import android.os.Bundle;

import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.base.BaseFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NewsFragment extends BaseFragment {
    public NewsFragment() {
        this(0, 1, null);
    }   
    public NewsFragment(int i) {
        super(i);
    }

    /**
     * Bit 0 of mask selects the default: the no-argument constructor passes mask 1, so layout 0 is
     * replaced by R.layout.home_frag_news_layout.
     */
    public NewsFragment(int layout, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? R.layout.home_frag_news_layout : layout);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
