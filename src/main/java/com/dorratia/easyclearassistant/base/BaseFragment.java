/*
 * Base fragment taking a layout id, with a helper that runs a callback at once when external
 * storage read access is already granted, or else asks the fragment to request storage
 * permissions.
 */
package com.dorratia.easyclearassistant.base;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public class BaseFragment extends Fragment {
    public BaseFragment(int i) {
        super(i);
    }

    public final void checkStoragePermission(Context context, int requestCode, Function0<Unit> hasPermission) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(hasPermission, "hasPermission");
        // Only read access is checked, but both read and write are requested.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The callback is not run on this path; the user's answer arrives in the fragment's
            // onRequestPermissionsResult with this requestCode, where a subclass has to handle it.
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
        } else {
            hasPermission.invoke();
        }
    }
}
