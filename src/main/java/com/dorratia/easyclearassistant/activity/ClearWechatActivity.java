/*
 * Screen that runs a Lottie clearing animation when the deal view is tapped and then replaces the
 * clearable content with result title and text views. onCreate only binds the toolbar and the deal
 * view to onClick; it never calls setStateVisible, so the starting visibility is whatever the
 * inflated layout sets. When the animation ends, its listener hides it after 400 ms and switches
 * to the result state. The Companion launches the screen from any Context.
 */
package com.dorratia.easyclearassistant.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.base.BaseActivity;
import com.dorratia.easyclearassistant.view.CustomToolBar;

public final class ClearWechatActivity extends BaseActivity implements View.OnClickListener {
    public static final Companion companion = new Companion();
    /**
     * Shows the clearing animation view and attaches the end listener that drives the switch to
     * the result views.
     */
    private void startClearAnimation() {
        ((LottieAnimationView) findViewById(R.id.wechat_clear_animation)).setVisibility(View.VISIBLE);
        ((LottieAnimationView) findViewById(R.id.wechat_clear_animation)).addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                ((LottieAnimationView) ClearWechatActivity.this.findViewById(R.id.wechat_clear_animation)).postDelayed(() -> {
                    ((LottieAnimationView) findViewById(R.id.wechat_clear_animation)).setVisibility(View.GONE);
                    setStateVisible(false);
                }, 400L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * true shows the clearable content and hides the result title and text; false hides the
     * content and shows both result views.
     */
    private void setStateVisible(boolean beforeClear) {
        if (beforeClear) {
            ((ConstraintLayout) findViewById(R.id.clear_content_layout)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.wechat_clear_result_title)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.wechat_clear_result_text)).setVisibility(View.GONE);
        } else {
            ((ConstraintLayout) findViewById(R.id.clear_content_layout)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.wechat_clear_result_title)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.wechat_clear_result_text)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which every comparison below rejects. The toolbar finishes
        // the screen, the deal view starts the animation, and any other view is ignored.
        Integer id = v == null ? null : v.getId();
        if (id == null || id != R.id.wechat_clear_title) { if (id != null && id == R.id.tv_wechat_clear_deal) startClearAnimation(); }
        else finish();
    }

    /**
     * The toolbar is a CustomToolBar, so a tap anywhere on it reaches onClick as the title id and
     * closes the screen.
     */
    private void bindClickListeners() { ((CustomToolBar) findViewById(R.id.wechat_clear_title)).setOnClickListener(this); ((TextView) findViewById(R.id.tv_wechat_clear_deal)).setOnClickListener(this); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindClickListeners();
    }

    public ClearWechatActivity() { super(R.layout.activity_wechat_clear); }

    public static final class Companion {
        private Companion() {}

        /**
         * NEW_TASK allows launching from a non-Activity context. The caller is finished only when
         * asked, when it is an Activity, and when it is not already finishing.
         */
        public final void start(Context context, boolean finishCurrent) {
            Intent intent = new Intent(context, ClearWechatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (finishCurrent && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) activity.finish();
            }
        }
    }
}
