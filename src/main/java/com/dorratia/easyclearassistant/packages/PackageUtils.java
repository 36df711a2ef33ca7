/*
 * Lists the apps on the device that are not system apps. It asks the package manager for every
 * installed package and keeps those whose application flags lack the system bit.
 */
package com.dorratia.easyclearassistant.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackageUtils {
    private static HashMap<String, Integer> cache = new HashMap<String, Integer>();
    private static int limit = 25;


    /**
     * Returns a new, mutable list of the packages that the user installed, system apps left out.
     */
    public static List<PackageInfo> getInstalledPackages(Context activity) {
        List<PackageInfo> appList = new ArrayList<PackageInfo>();
        // Passing 0 asks for no extra package details, only the basic PackageInfo with its
        // applicationInfo.
        for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
            // A package counts as user-installed only when FLAG_SYSTEM is clear, so preinstalled
            // apps that the user updated are left out as well.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appList.add(info);
            }
        }
        return appList;
    }
}
