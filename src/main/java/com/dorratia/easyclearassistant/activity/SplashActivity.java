/*
 * Splash screen that either shows a privacy protocol popup or waits three seconds before opening
 * MainActivity. onCreate reads AppConfig.showProtocol: when it is false, the popup is posted onto
 * the splash container, and when it is true, navigation is scheduled at once. Agreeing dismisses
 * the popup, stores the flag and then schedules the same delayed navigation. The delayed task runs
 * on a lazily built main-thread Handler, and onDestroy clears that Handler's queue.
 */
package com.dorratia.easyclearassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorratia.easyclearassistant.MainActivity;
import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.base.BaseActivity;
import com.dorratia.easyclearassistant.config.AppConfig;
import com.dorratia.easyclearassistant.utils.ToastKt;
import com.dorratia.easyclearassistant.view.ProtocolPopup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SplashActivity extends BaseActivity implements ProtocolPopup.ProtocolListener {
    /**
     * Lazy, so the Handler is built on first use; scheduleNavigation and onDestroy share this one
     * instance, which lets onDestroy remove the posted navigation.
     */
    private final Lazy<Handler> mainHandler = LazyKt.lazy(MainHandlerHolder.INSTANCE);
    /**
     * Built on first getPrivacyDialog call with this activity as its constructor argument;
     * showPrivacyDialog and onAgree reach the same instance, so dismiss acts on the popup that was
     * shown.
     */
    private final Lazy<ProtocolPopup> privacyDialog;

    public SplashActivity() {
        super(R.layout.activity_splash);
        final class ProtocolPopupFactory extends Lambda<ProtocolPopup> implements Function0<ProtocolPopup> {
            ProtocolPopupFactory() {
                super(0);
            }

            @Override
            public final ProtocolPopup invoke() {
                return new ProtocolPopup(SplashActivity.this);
            }
        }
        this.privacyDialog = LazyKt.lazy(new ProtocolPopupFactory());
    }

    private final Handler getMainHandler() {
        return (Handler) this.mainHandler.getValue();
    }

    private final ProtocolPopup getPrivacyDialog() {
        return (ProtocolPopup) this.privacyDialog.getValue();
    }

    private final void scheduleNavigation() {
        // Runs after 3000 ms; the runnable holds this activity until it runs or is removed from
        // the Handler.
        getMainHandler().postDelayed(() -> {
            navigateHome(this);
        }, 3000L);
    }

    private static final void navigateHome(SplashActivity activity) {
        activity.openMainActivity();
    }

    private static final void showPrivacyDialog(SplashActivity activity) {
        ProtocolPopup privacyDialog = activity.getPrivacyDialog();
        ConstraintLayout constraintLayout = (ConstraintLayout) activity.findViewById(R.id.splash_container);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "splash_container");
        privacyDialog.show(constraintLayout);
    }

    private final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TOP, followed by finish(), so the splash is not left behind for Back
        // to return to.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAgree() {
        getPrivacyDialog().dismiss();
        // Storing true here is what makes onCreate skip the popup on every later launch.
        AppConfig.INSTANCE.setShowProtocol(true);
        scheduleNavigation();
    }

    @Override
    public void onRefuse() {
        // Shows only a fixed toast; the popup is not dismissed and no navigation is scheduled, so
        // the user stays on the splash until agreeing.
        ToastKt.showToast("请点击同意后使用");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!AppConfig.INSTANCE.getShowProtocol()) {
            ((ConstraintLayout) findViewById(R.id.splash_container)).post(() -> {
                showPrivacyDialog(this);
            });
            // Returning here makes navigation wait for onAgree instead of also starting the timer.
            return;
        }
        scheduleNavigation();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending navigation, so leaving the splash during the delay opens nothing.
        getMainHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
