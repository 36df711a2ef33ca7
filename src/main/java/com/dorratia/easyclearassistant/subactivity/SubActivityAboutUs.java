/*
 * Shows an about page. The constructor hands the layout to BaseActivity, and onCreate wires the
 * title bar and two setting rows to one click handler, then fills in a fixed version label.
 * Clicking the title closes the page, while the two rows open HTML pages bundled in the app's
 * assets in WebActivity, each with its own page title. Other screens enter this page through
 * companion.launch.
 */
package com.dorratia.easyclearassistant.subactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.base.BaseActivity;

/**
 * 关于我们子页面。
 */
public final class SubActivityAboutUs extends BaseActivity implements View.OnClickListener {

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts this page with FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can also launch
         * it. When finish is true and the context is an Activity that is not already finishing,
         * that caller is closed after the start.
         */
        public final void launch(Context context, boolean finish) {
            Intent intent = new Intent(context, SubActivityAboutUs.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (finish && (context instanceof Activity)) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public SubActivityAboutUs() {
        super(R.layout.sub_activity_about_us);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindClickListeners();
        setVersionText();
    }

    private final void bindClickListeners() {
        findViewById(R.id.about_us_title).setOnClickListener(this);
        ((ConstraintLayout) findViewById(R.id.setting_item_user_protocol)).setOnClickListener(this);
        ((ConstraintLayout) findViewById(R.id.setting_item_privacy_book)).setOnClickListener(this);
    }

    private final void setVersionText() {
        TextView textView = findViewById(R.id.about_us_version);
        // The label is a fixed string and is not read from the package's version name.
        textView.setText("V1.0.1");
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id, so no branch matches and the click is ignored.
        Integer viewId = view == null ? null : view.getId();
        if (viewId != null && viewId == R.id.about_us_title) {
            finish();
        } else if (viewId != null && viewId == R.id.setting_item_user_protocol) {
            // The URL points into the APK's assets folder, and the third argument becomes the
            // toolbar title in WebActivity.
            WebActivity.companion.launch(this, "file:///android_asset/快捷清理助手用户协议-新.html", "用户协议");
        } else if (viewId != null && viewId == R.id.setting_item_privacy_book) {
            WebActivity.companion.launch(this, "file:///android_asset/快捷清理助手隐私政策-新.html", "隐私说明");
        }
    }
}
