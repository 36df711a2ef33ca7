/*
 * Plays a cleaning animation and then records that cleaning is over. onCreate makes the Lottie
 * view visible and adds a listener whose end callback posts a step delayed by 400 ms. That step
 * sets the clean-over flag on AppConfig's shared instance, hides the view and finishes the
 * activity. Callers start the page with companion.launch, optionally closing themselves.
 */
package com.dorratia.easyclearassistant.subactivity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.base.BaseActivity;
import com.dorratia.easyclearassistant.config.AppConfig;

/**
 * 结果清理动画子页面。
 */
public final class SubActivityLottieClean extends BaseActivity {

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Adds the new-task flag so any context can start the page. When finish is true, it closes
         * the caller if the caller is an Activity that is not already finishing.
         */
        public final void launch(Context context, boolean finish) {
            Intent intent = new Intent(context, SubActivityLottieClean.class);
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

    public SubActivityLottieClean() {
        super(R.layout.sub_activity_lottie_clean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playCleanAnimation();
    }

    /**
     * 播放清理动画，结束后标记清理状态并退出当前页面。
     */
    private final void playCleanAnimation() {
        // Nothing here calls playAnimation, so whether playback starts depends on how the view is
        // set up in the layout.
        LottieAnimationView lottieView = findViewById(R.id.clean_animation);
        lottieView.setVisibility(View.VISIBLE);
        // Only onAnimationEnd acts; the start, cancel and repeat callbacks do nothing.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后延迟 400ms 再退出。
                ((LottieAnimationView) findViewById(R.id.clean_animation)).postDelayed(() -> finishAfterClean(SubActivityLottieClean.this), 400L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Runs after the delay. It sets the flag before hiding the view and closing, so the flag is
     * already true by the time the page finishes.
     */
    private static final void finishAfterClean(SubActivityLottieClean self) {
        AppConfig.instance.setCleanOver(true);
        ((LottieAnimationView) self.findViewById(R.id.clean_animation)).setVisibility(View.GONE);
        self.finish();
    }
}
