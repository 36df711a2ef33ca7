/*
 * Collects feedback text. onCreate binds the toolbar and a submit text view to onClick, which
 * either closes the page or runs submitFeedback. Submitting only checks that the input field is
 * not empty, then shows a progress bar. After a two-second delay posted on that bar, it hides the
 * bar, shows a success toast and finishes the page. The typed text is not passed anywhere in the
 * code here.
 */
package com.dorratia.easyclearassistant.subactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.base.BaseActivity;
import com.dorratia.easyclearassistant.utils.ToastKt;
import com.dorratia.easyclearassistant.view.CustomToolBar;

/**
 * 反馈中心子页面。
 */
public final class SubActivityFeedback extends BaseActivity implements View.OnClickListener {

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Uses the same launch pattern as the other pages: the new-task flag, then it optionally
         * finishes the calling Activity if that Activity is not already finishing.
         */
        public final void launch(Context context, boolean finish) {
            Intent intent = new Intent(context, SubActivityFeedback.class);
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

    public SubActivityFeedback() {
        super(R.layout.sub_activity_feedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindToolbarListeners();
    }

    private final void bindToolbarListeners() {
        ((CustomToolBar) findViewById(R.id.feedback_title))
                .setOnClickListener(this);
        ((TextView) findViewById(R.id.feedback_deal)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Boxing the id lets a null view fall through both branches without a
        // NullPointerException.
        Integer viewId = view == null ? null : view.getId();
        if (viewId != null && viewId == R.id.feedback_title) {
            finish();
        } else if (viewId != null && viewId == R.id.feedback_deal) {
            submitFeedback();
        }
    }

    private final void submitFeedback() {
        Editable editableText = ((EditText) findViewById(R.id.feedback_content)).getText();
        // TextUtils.isEmpty treats both null and zero length as empty, so text made only of spaces
        // still passes the check.
        boolean isEmpty = TextUtils.isEmpty(editableText);
        if (isEmpty) {
            ToastKt.showToast("请填写反馈信息");
            return;
        }

        // The captured reference is handed to the static callback, which has no implicit this.
        final SubActivityFeedback self = this;
        ((ProgressBar) findViewById(R.id.feedback_progress)).setVisibility(View.VISIBLE);
        ((ProgressBar) findViewById(R.id.feedback_progress)).postDelayed(() -> onFeedbackSubmitted(self), 2000L);
    }

    /**
     * Hides the progress bar, confirms with a toast and closes the page. Because the method is
     * static, it reaches the views through the passed instance.
     */
    private static final void onFeedbackSubmitted(SubActivityFeedback self) {
        ((ProgressBar) self.findViewById(R.id.feedback_progress)).setVisibility(View.GONE);
        ToastKt.showToast("反馈成功");
        self.finish();
    }
}
