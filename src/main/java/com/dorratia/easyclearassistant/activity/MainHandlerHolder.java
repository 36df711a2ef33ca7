/*
 * Factory that builds a Handler on the main thread's looper; SplashActivity hands its shared
 * INSTANCE to a lazy delegate, so invoke runs at most once per activity.
 */
package com.dorratia.easyclearassistant.activity;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MainHandlerHolder extends Lambda<Handler> implements Function0<Handler> {
    public static final MainHandlerHolder INSTANCE = new MainHandlerHolder();

    MainHandlerHolder() {
        super(0);
    }

    @Override
    public final Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
