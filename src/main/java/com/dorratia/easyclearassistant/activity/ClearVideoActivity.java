/*
 * Screen that shows a pre-clean layout and, when the deal view is tapped, runs a Lottie clearing
 * animation and then swaps to a result layout. onCreate puts the views into the before-clear state
 * and binds the toolbar title and the deal view to onClick. onClick sends the title to finish and
 * the deal view to startClearAnimation. That method's end listener hides the animation after 400
 * ms, flips setStateVisible to the result state and fills in the result text. The Companion
 * launches the screen from any Context.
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

public final class ClearVideoActivity extends BaseActivity implements View.OnClickListener {
    public static final Companion companion = new Companion();
    /**
     * Makes the clearing animation view visible and registers the listener that performs the
     * result swap once the animation ends.
     */
    private void startClearAnimation() {
        ((LottieAnimationView) findViewById(R.id.video_clear_animation)).setVisibility(View.VISIBLE);
        ((LottieAnimationView) findViewById(R.id.video_clear_animation)).addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                ((LottieAnimationView) ClearVideoActivity.this.findViewById(R.id.video_clear_animation)).postDelayed(() -> {
                    ((LottieAnimationView) findViewById(R.id.video_clear_animation)).setVisibility(View.GONE);
                    setStateVisible(false);
                    ((TextView) findViewById(R.id.video_clear_result_text)).setText("已删除1.30GB视频");
                }, 400L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * true shows the header animation and the clearable content and hides both result views; false
     * inverts all four visibilities.
     */
    private void setStateVisible(boolean beforeClear) {
        if (beforeClear) {
            ((LottieAnimationView) findViewById(R.id.animation_view)).setVisibility(View.VISIBLE);
            ((ConstraintLayout) findViewById(R.id.clear_content_layout)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.video_clear_result_title)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.video_clear_result_text)).setVisibility(View.GONE);
        } else {
            ((LottieAnimationView) findViewById(R.id.animation_view)).setVisibility(View.GONE);
            ((ConstraintLayout) findViewById(R.id.clear_content_layout)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.video_clear_result_title)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.video_clear_result_text)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, so both branches skip it. The toolbar title finishes the
        // screen, the deal view starts the clear, and any other id does nothing.
        Integer id = v == null ? null : v.getId();
        if (id == null || id != R.id.clear_video_cache_size_title) { if (id != null && id == R.id.clear_video_cache_size_deal) startClearAnimation(); }
        else finish();
    }

    private void bindClickListeners() { findViewById(R.id.clear_video_cache_size_title).setOnClickListener(this); ((TextView) findViewById(R.id.clear_video_cache_size_deal)).setOnClickListener(this); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The before-clear state is set before the listeners are bound, so the result views are
        // hidden before any click can arrive.
        setStateVisible(true);
        bindClickListeners();
    }

    public ClearVideoActivity() { super(R.layout.activity_video_clear); }

    public static final class Companion {
        private Companion() {}

        /**
         * NEW_TASK lets a non-Activity context, such as the application context, start this
         * screen. The caller is finished only when finishCurrent is true, the context is an
         * Activity, and that Activity is not already finishing.
         */
        public final void start(Context context, boolean finishCurrent) {
            Intent intent = new Intent(context, ClearVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (finishCurrent && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) activity.finish();
            }
        }
    }
}
