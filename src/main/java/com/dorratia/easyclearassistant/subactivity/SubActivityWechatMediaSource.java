/*
 * An activity that shows the sub_activity_wechat_clear_pic layout through BaseActivity. onCreate
 * calls initViews after the base setup.
 */
package com.dorratia.easyclearassistant.subactivity;

import android.os.Bundle;
import android.view.View;

import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.base.BaseActivity;

/**
 * 微信媒体相关页面。
 */
public final class SubActivityWechatMediaSource extends BaseActivity implements View.OnClickListener {

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Unlike the other pages, this companion has no launch method, so callers must build their own
     * Intent to start the page.
     */
    public static final Companion companion = new Companion();

    public SubActivityWechatMediaSource() {
        super(R.layout.sub_activity_wechat_clear_pic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private final void initViews() {
    }

    @Override
    public void onClick(View view) {
    }
}
