/*
 * A settings page that routes to other pages. The constructor passes the layout to BaseActivity,
 * and onCreate attaches one click handler to the title bar and two setting rows. Clicking the
 * title closes this page. The rows open the feedback page or the about page through their
 * companion launchers without closing this one.
 */
package com.dorratia.easyclearassistant.subactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.base.BaseActivity;

public final class SubActivitySetting extends BaseActivity implements View.OnClickListener {

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the page be started from a non-Activity context. finish
         * closes the caller only when the caller is an Activity that is not already finishing.
         */
        public final void launch(Context context, boolean finish) {
            Intent intent = new Intent(context, SubActivitySetting.class);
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

    public SubActivitySetting() {
        super(R.layout.sub_activity_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindClickListeners();
    }

    private final void bindClickListeners() {
        findViewById(R.id.setting_title).setOnClickListener(this);
        ((ConstraintLayout) findViewById(R.id.setting_item_about_us)).setOnClickListener(this);
        ((ConstraintLayout) findViewById(R.id.setting_item_feedback)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which skips every branch instead of throwing.
        Integer viewId = view == null ? null : view.getId();
        if (viewId != null && viewId == R.id.setting_title) {
            finish();
        } else if (viewId != null && viewId == R.id.setting_item_feedback) {
            // Passing false keeps the settings page open beneath the page being launched.
            SubActivityFeedback.companion.launch(this, false);
        } else if (viewId != null && viewId == R.id.setting_item_about_us) {
            SubActivityAboutUs.companion.launch(this, false);
        }
    }
}
