/*
 * Shows a long toast centred on the screen. It is built from BaseApplication.instance, so callers
 * need no Context, but that static field must be set before the first call.
 */
package com.dorratia.easyclearassistant.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.dorratia.easyclearassistant.base.BaseApplication;

public final class ToastKt {
    public static final void showToast(String msg) {
        Toast toast = Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
