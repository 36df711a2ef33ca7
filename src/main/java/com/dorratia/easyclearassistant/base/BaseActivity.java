/*
 * Base activity for the app's screens. It takes a layout resource id, applies ImmersiveUtils
 * styling and FLAG_SECURE on every create, and offers a helper that launches another activity by
 * class.
 */
package com.dorratia.easyclearassistant.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dorratia.easyclearassistant.utils.ImmersiveUtils;

import kotlin.jvm.internal.Intrinsics;

public class BaseActivity extends AppCompatActivity {

    public BaseActivity(int layoutResID) {
        super(layoutResID);
    }

    public final void startTargetActivity(Context context, Activity targetActivity, boolean finishCurrent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(targetActivity, "targetActivity");
        // Only the class of targetActivity is used; the instance passed in is never started
        // itself.
        Intent intent = new Intent(context, targetActivity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Finishes only an Activity context that is not already finishing, so with any other
        // context the helper just launches.
        if (finishCurrent && (context instanceof Activity) && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImmersiveUtils.setImmersive(this);
        // FLAG_SECURE blocks screenshots and screen recording of every subclass's window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
