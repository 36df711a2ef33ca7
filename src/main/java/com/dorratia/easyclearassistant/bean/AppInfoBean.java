/*
 * Holds an app's name, icon bytes and a mutable selection flag, with equals, hashCode and toString
 * built from all three fields.
 */
package com.dorratia.easyclearassistant.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class AppInfoBean {

    private String appName;
    private byte[] appIcon;
    /**
     * Not set by the constructor, so it starts false; it takes part in equals and hashCode, so
     * toggling it changes the hash of a bean already held in a hash-based collection.
     */
    private boolean selectStatue;

    public AppInfoBean(String appName, byte[] appIcon) {
        this.appName = appName;
        this.appIcon = appIcon;
    }

    public final byte[] getAppIcon() {
        return appIcon;
    }

    public final String getAppName() {
        return appName;
    }

    public final boolean getSelectStatue() {
        return selectStatue;
    }

    public final void setSelectStatue(boolean selectStatue) {
        this.selectStatue = selectStatue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppInfoBean)) {
            return false;
        }
        AppInfoBean appInfoBean = (AppInfoBean) obj;
        if (!Intrinsics.areEqual(appName, appInfoBean.appName) || !Intrinsics.areEqual(appIcon, appInfoBean.appIcon) || selectStatue != appInfoBean.selectStatue) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold: for name hash n, icon hash i and the flag true, the result
        // is (n*31 + i)*31 + 1.
        int hashCode = ((appName.hashCode() * 31) + Arrays.hashCode(appIcon)) * 31;
        return hashCode + (selectStatue ? 1 : 0);
    }

    @Override
    public String toString() {
        // Arrays.toString prints every icon byte, so the text grows with the icon size.
        return "AppInfoBean(appName=" + appName + ", appIcon=" + Arrays.toString(appIcon) + ", selectStatue=" + selectStatue + ')';
    }
}
