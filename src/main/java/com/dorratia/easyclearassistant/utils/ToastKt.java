package com.dorratia.easyclearassistant.utils;

import android.widget.Toast;

import com.dorratia.easyclearassistant.base.BaseApplication;

/**
 * Uses the application context, so it works without an Activity at hand.
 */
public final class ToastKt {
    public static final void showToast(String msg) {
        Toast toast = Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_LONG);
        // 17 is the value of Gravity.CENTER, so the toast appears mid-screen.
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
