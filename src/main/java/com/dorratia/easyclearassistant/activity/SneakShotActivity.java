/*
 * Screen that shows a Lottie animation and then replaces it with result title and text views.
 * onCreate first sets the animation-visible state, then binds the title so it can finish the
 * screen, then registers the animation's end listener. When the animation ends, the listener
 * switches immediately to the result state with no delay. The Companion launches the screen from
 * any Context.
 */
package com.dorratia.easyclearassistant.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.base.BaseActivity;

public final class SneakShotActivity extends BaseActivity implements View.OnClickListener {
    public static final Companion companion = new Companion();
    /**
     * Only registers an end listener on the animation view and does not start playback itself.
     */
    private void playAnimation() {
        ((LottieAnimationView) findViewById(R.id.sneak_shot_animation)).addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {}

            public void onAnimationEnd(Animator animation) {
                // Switches to the result state the moment the animation ends.
                setStateVisible(false);
            }

            public void onAnimationCancel(Animator animation) {}

            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * true shows the animation and hides both result views; false hides the animation and shows
     * the result title and text.
     */
    private void setStateVisible(boolean beforeClean) {
        if (beforeClean) {
            ((LottieAnimationView) findViewById(R.id.sneak_shot_animation)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.sneak_shot_result_title)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.sneak_shot_result_text)).setVisibility(View.GONE);
        } else {
            ((LottieAnimationView) findViewById(R.id.sneak_shot_animation)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.sneak_shot_result_title)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.sneak_shot_result_text)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Integer id = v == null ? null : v.getId();
        // Only the title view acts; a null view or any other id is ignored.
        if (id != null && id == R.id.sneak_shot_title) finish();
    }

    private void bindClickListeners() { findViewById(R.id.sneak_shot_title).setOnClickListener(this); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The initial state is set before the animation listener exists, so the result views start
        // hidden however early the animation ends.
        setStateVisible(true);
        bindClickListeners();
        playAnimation();
    }

    public SneakShotActivity() { super(R.layout.activity_sneak_shot); }

    public static final class Companion {
        private Companion() {}

        /**
         * NEW_TASK lets a non-Activity context start this screen. The caller is finished only when
         * requested, when it is an Activity, and when it is not already finishing.
         */
        public final void start(Context context, boolean finishCurrent) {
            Intent intent = new Intent(context, SneakShotActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (finishCurrent && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) activity.finish();
            }
        }
    }
}
