/*
 * Network-optimising screen that counts a displayed number upward while a Lottie animation runs
 * and then swaps to a finished layout. onCreate wires the back view to finish, shows the
 * in-progress layout, and attaches both an update listener and an end listener to the animation.
 * The update listener adds a per-instance random base from RandomOffsetProvider to ten times the
 * animation fraction. The end listener switches layouts 400 ms after completion.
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

import kotlin.Lazy;
import kotlin.LazyKt;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class OptimizeNetActivity extends BaseActivity {
    public static final Companion companion = new Companion();
    /**
     * Evaluated once per activity instance on first read and then cached, so every frame adds to
     * the same base, a number from 10 to 30.
     */
    private final Lazy randomOffset = LazyKt.lazy(RandomOffsetProvider.instance);
    private int getRandomOffset() { return (Integer) randomOffset.getValue(); }

    private void bindAnimation() {
        ((LottieAnimationView) findViewById(R.id.optimize_net_animation)).addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                ((LottieAnimationView) OptimizeNetActivity.this.findViewById(R.id.optimize_net_animation)).postDelayed(() -> setStateVisible(false), 400L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        ((LottieAnimationView) findViewById(R.id.optimize_net_animation)).addAnimatorUpdateListener(animator -> {
            // The shown value climbs from the base to base plus 10. For example, with base 17 and
            // fraction 0.4567 the value is 21.567, which the format below shows as 21.56; at
            // fraction 1 it shows 27.
            final float value = getRandomOffset() + animator.getAnimatedFraction() * 10f;
            // "0.##" keeps at most two decimals and drops trailing zeros, so a whole value prints
            // with no decimal point.
            final DecimalFormat fmt = new DecimalFormat("0.##");
            // FLOOR truncates instead of rounding, so the text never shows more than the computed
            // value.
            fmt.setRoundingMode(RoundingMode.FLOOR);
            final String formattedNumber = fmt.format(value);
            ((TextView) findViewById(R.id.optimize_net_value)).setText(formattedNumber);
        });
    }

    /**
     * true shows the in-progress layout and hides the finished one; false does the reverse.
     */
    private void setStateVisible(boolean beforeOptimize) {
        if (beforeOptimize) {
            ((ConstraintLayout) findViewById(R.id.optimizing_layout)).setVisibility(View.VISIBLE);
            ((ConstraintLayout) findViewById(R.id.optimized_layout)).setVisibility(View.GONE);
        } else {
            ((ConstraintLayout) findViewById(R.id.optimizing_layout)).setVisibility(View.GONE);
            ((ConstraintLayout) findViewById(R.id.optimized_layout)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.optimize_net_back).setOnClickListener(view -> finish());
        setStateVisible(true);
        // Listeners are attached after the in-progress state is set, so the first frame update
        // lands on the visible layout.
        bindAnimation();
    }

    public OptimizeNetActivity() { super(R.layout.activity_optimize_net); }

    public static final class Companion {
        private Companion() {}

        /**
         * NEW_TASK allows a non-Activity context to launch this screen. The caller is closed only
         * if finishCurrent is true, it is an Activity, and it is not already finishing.
         */
        public final void start(Context context, boolean finishCurrent) {
            Intent intent = new Intent(context, OptimizeNetActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (finishCurrent && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) activity.finish();
            }
        }
    }
}
