/*
 * Application subclass that publishes itself through a static field at startup and records the
 * first-launch time in AppConfig. PreferenceStore opens its SharedPreferences through that static
 * instance, so config access works only after onCreate has set it.
 */
package com.dorratia.easyclearassistant.base;

import android.app.Application;

import com.dorratia.easyclearassistant.config.AppConfig;

import kotlin.jvm.internal.Intrinsics;

public class BaseApplication extends Application {

    public static BaseApplication instance;
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any AppConfig use, because reading a preference resolves
        // SharedPreferences through this instance.
        Companion.setInstance(this);
        AppConfig appConfig = AppConfig.INSTANCE;
        // A stored 0 is the default, meaning no date yet, so the current millis are written once
        // and kept on later starts.
        if (appConfig.getInstallDate() == 0) {
            appConfig.setInstallDate(System.currentTimeMillis());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final BaseApplication getInstance() {
            if (instance != null) {
                return instance;
            }
            // Throws when onCreate has not yet set the instance; the next line is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }

        public final void setInstance(BaseApplication baseApplication) {
            Intrinsics.checkNotNullParameter(baseApplication, "<set-?>");
            BaseApplication.instance = baseApplication;
        }
    }
}
