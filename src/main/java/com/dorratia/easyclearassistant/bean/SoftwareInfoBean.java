/*
 * Describes an app by package name, display name, icon bytes and size text, plus a mutable
 * selection flag, with equals, hashCode and toString covering all five fields.
 */
package com.dorratia.easyclearassistant.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class SoftwareInfoBean {
    private String packName;
    private String appName;
    private byte[] appIcon;
    /**
     * Kept as text, so it is compared and hashed as a string rather than as a number.
     */
    private String appSize;
    /**
     * Starts false; it is included in equals and hashCode, so flipping it alters the hash of a
     * bean already stored in a set or map.
     */
    private boolean selectStatue;

    public SoftwareInfoBean(String packName, String appName, byte[] appIcon, String appSize) {
        this.packName = packName;
        this.appName = appName;
        this.appIcon = appIcon;
        this.appSize = appSize;
    }

    public final String getPackName() {
        return packName;
    }

    public final byte[] getAppIcon() {
        return appIcon;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getAppSize() {
        return appSize;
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
        if (!(obj instanceof SoftwareInfoBean)) {
            return false;
        }
        SoftwareInfoBean softwareInfoBean = (SoftwareInfoBean) obj;
        if (!Intrinsics.areEqual(packName, softwareInfoBean.packName) || !Intrinsics.areEqual(appName, softwareInfoBean.appName) || !Intrinsics.areEqual(appIcon, softwareInfoBean.appIcon) || !Intrinsics.areEqual(appSize, softwareInfoBean.appSize) || selectStatue != softwareInfoBean.selectStatue) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field folds in as h*31 + field: for hashes p, a, i, s and the flag false, the
        // result is (((p*31 + a)*31 + i)*31 + s)*31 + 0.
        int hashCode = ((((packName.hashCode() * 31) + appName.hashCode()) * 31) + Arrays.hashCode(appIcon)) * 31;
        return ((hashCode + appSize.hashCode()) * 31) + (selectStatue ? 1 : 0);
    }

    @Override
    public String toString() {
        // Arrays.toString lists every icon byte in the text.
        return "SoftwareInfoBean(packName=" + packName + ", appName=" + appName + ", appIcon=" + Arrays.toString(appIcon) + ", appSize=" + appSize + ", selectStatue=" + selectStatue + ')';
    }
}
