/*
 * Builds a title bar with an icon and a title, styled once in the constructor from XML attributes.
 * The two-argument constructor delegates to the three-argument one, which inflates the layout,
 * finds both child views and applies icon, title, text colour and background. Afterwards the two
 * setters can change the title text and attach a click listener.
 */
package com.dorratia.easyclearassistant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratia.easyclearassistant.R;

/**
 * 自定义title
 */

public final class CustomToolBar extends LinearLayout {
    private TextView titleView;
    private ImageView iconView;

    public CustomToolBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0 /*defStyleAttr*/);

    }

    public CustomToolBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this as root attaches the layout to this bar and returns the bar itself,
        // so headView is this view and the background set below colours the whole bar.
        View headView = inflate(context, R.layout.title_custom_bar_layout,this);
        titleView = (TextView) findViewById(R.id.custom_bar_title);
        iconView = (ImageView) findViewById(R.id.custom_bar_title_icon);

            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomToolBar);
            // Each missing resource falls back to the default given here.
            int iconSource = typedArray.getResourceId(R.styleable.CustomToolBar_custom_bar_icon,R.drawable.nav_back_b_dark);
            // Unlike the other attributes, the title has no fallback, so an absent attribute gives
            // null here.
            String title = typedArray.getString(R.styleable.CustomToolBar_custom_bar_title);
            int titleColor = typedArray.getResourceId(R.styleable.CustomToolBar_custom_bar_color,R.color.white);
            int backgroundColor = typedArray.getResourceId(R.styleable.CustomToolBar_custom_bar_background,R.color.title_fragment);
            iconView.setImageResource(iconSource);
            titleView.setText(title);
            titleView.setTextColor(getResources().getColor(titleColor));
            headView.setBackgroundResource(backgroundColor);
            // Recycling must come after every read from typedArray.
            typedArray.recycle();
    }

    public final void setCustomBarClickListener(View.OnClickListener listener) {
           // The listener goes on the whole bar rather than on the icon, so a tap anywhere on it
           // fires.
           setOnClickListener(listener);
    }

    public final void setCustomBarTitle(String content) {
        titleView.setText(content);
    }
}
