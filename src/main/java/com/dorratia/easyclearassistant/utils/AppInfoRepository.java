/*
 * Builds one AppInfoBean per package that PackageUtils.getInstalledPackages returns, pairing each
 * app's label with its icon rendered as PNG bytes. getAppList keeps the order of that list and
 * calls iconBytes for every entry, so each call loads and encodes every icon again. The single
 * instance holds no state.
 */
package com.dorratia.easyclearassistant.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.dorratia.easyclearassistant.bean.AppInfoBean;
import com.dorratia.easyclearassistant.packages.PackageUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The installed apps that PackageUtils finds, each with its label and its icon as PNG bytes.
 */
public final class AppInfoRepository {
    private static final AppInfoRepository instance = new AppInfoRepository();

    private AppInfoRepository() {
    }

    public static AppInfoRepository getInstance() {
        return instance;
    }

    public ArrayList<AppInfoBean> getAppList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ArrayList<AppInfoBean> apps = new ArrayList<>();
        for (PackageInfo info : PackageUtils.getInstalledPackages(context)) {
            // loadLabel returns the nonLocalizedLabel when one is set, which is how the label
            // given to the tests' installApp comes through.
            apps.add(new AppInfoBean(info.applicationInfo.loadLabel(packageManager).toString(),
                    iconBytes(packageManager, info.applicationInfo)));
        }
        return apps;
    }

    /**
     * Draws the app's icon into a bitmap of its own size and encodes it as PNG.
     */
    public static byte[] iconBytes(PackageManager packageManager, ApplicationInfo appInfo) {
        Drawable icon = appInfo.loadIcon(packageManager);
        // Drawables with no intrinsic size report -1, and createBitmap rejects a side below 1, so
        // each side is clamped: a -1 by -1 icon becomes a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
                Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into an empty rectangle; this stretches it over
        // the whole bitmap.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
