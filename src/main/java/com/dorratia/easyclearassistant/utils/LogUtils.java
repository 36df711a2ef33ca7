/*
 * Writes a debug-level log line under the fixed tag "LogUtil", with "print: " placed before the
 * message.
 */
package com.dorratia.easyclearassistant.utils;

import android.util.Log;

public class LogUtils {
    public static void print(String msg) {
        Log.d("LogUtil", "print: " + msg);
    }
}
