/*
 * Process-wide singleton of named settings persisted in the SharedPreferences file
 * cleanup_assistant_config. Six properties, namely showProtocol, installDate, homeCacheSize,
 * scanCacheTime, cleanOver and cleanDeal, each pair a delegate from PreferenceStore with a
 * KProperty entry whose name becomes the preference key. Every getter and setter picks its
 * delegate and a hardcoded slot of delegatedProperties, so the two must stay aligned by index.
 * Each call reads or writes through SharedPreferences; this class keeps no values of its own.
 */
package com.dorratia.easyclearassistant.config;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class AppConfig extends PreferenceStore {
    /**
     * Index order is the contract: 0 showProtocol, 1 installDate, 2 homeCacheSize, 3
     * scanCacheTime, 4 cleanOver, 5 cleanDeal.
     */
    static final KProperty<Object>[] delegatedProperties;
    public static final AppConfig INSTANCE = new AppConfig();
    /**
     * A second name for the same object as INSTANCE.
     */
    public static final AppConfig instance = INSTANCE;
    private static final ReadWriteProperty<Object, Boolean> cleanDealDelegate;
    private static final ReadWriteProperty<Object, Boolean> cleanOverDelegate;
    private static final ReadWriteProperty<Object, Integer> homeCacheSizeDelegate;
    private static final ReadWriteProperty<Object, Long> installDateDelegate;
    private static final ReadWriteProperty<Object, Long> scanCacheTimeDelegate;
    private static final ReadWriteProperty<Object, Boolean> showProtocolDelegate;

    @Override
    public String getPreferenceName() {
        // Renaming this file starts every setting from its default, since stored values remain
        // under the old name.
        return "cleanup_assistant_config";
    }

    static {
        // INSTANCE is already built here because its initializer comes earlier in the class; the
        // constructor is empty and preferences open lazily, so loading this class does not yet
        // need BaseApplication.
        AppConfig appConfig = INSTANCE;
        // The names given here become preference keys, so renaming one orphans its stored value
        // and reads fall back to the default.
        delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfig.class), "showProtocol", "getShowProtocol()Z")),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfig.class), "installDate", "getInstallDate()J")),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfig.class), "homeCacheSize", "getHomeCacheSize()I")),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfig.class), "scanCacheTime", "getScanCacheTime()J")),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfig.class), "cleanOver", "getCleanOver()Z")),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfig.class), "cleanDeal", "getCleanDeal()Z"))};

        // Defaults apply while a key is absent: false for the three flags, 0 for installDate and
        // scanCacheTime, and 100 for homeCacheSize.
        showProtocolDelegate = appConfig.booleanPreference(false);
        installDateDelegate = appConfig.longPreference(0L);
        homeCacheSizeDelegate = appConfig.intPreference(100);
        scanCacheTimeDelegate = appConfig.longPreference(0L);
        cleanOverDelegate = appConfig.booleanPreference(false);
        cleanDealDelegate = appConfig.booleanPreference(false);
    }

    private AppConfig() {
    }

    /**
     * Reads storage on each call; with no stored cleanDeal key this returns false.
     */
    public final boolean getCleanDeal() {
        ReadWriteProperty<Object, Boolean> delegate = cleanDealDelegate;
        KProperty<Object> property = delegatedProperties[5];
        return ((Boolean) delegate.getValue(this, property)).booleanValue();
    }

    public final boolean getCleanOver() {
        ReadWriteProperty<Object, Boolean> delegate = cleanOverDelegate;
        KProperty<Object> property = delegatedProperties[4];
        return ((Boolean) delegate.getValue(this, property)).booleanValue();
    }

    /**
     * Returns 100 until a value is stored, for example on a fresh install.
     */
    public final int getHomeCacheSize() {
        ReadWriteProperty<Object, Integer> delegate = homeCacheSizeDelegate;
        KProperty<Object> property = delegatedProperties[2];
        return ((Number) delegate.getValue(this, property)).intValue();
    }

    /**
     * 0 means not recorded yet; BaseApplication relies on that to set the date only once.
     */
    public final long getInstallDate() {
        ReadWriteProperty<Object, Long> delegate = installDateDelegate;
        KProperty<Object> property = delegatedProperties[1];
        return ((Number) delegate.getValue(this, property)).longValue();
    }

    public final long getScanCacheTime() {
        ReadWriteProperty<Object, Long> delegate = scanCacheTimeDelegate;
        KProperty<Object> property = delegatedProperties[3];
        return ((Number) delegate.getValue(this, property)).longValue();
    }

    public final boolean getShowProtocol() {
        ReadWriteProperty<Object, Boolean> delegate = showProtocolDelegate;
        KProperty<Object> property = delegatedProperties[0];
        return ((Boolean) delegate.getValue(this, property)).booleanValue();
    }

    /**
     * Writes go through apply(), so later reads see the value at once while the disk write
     * finishes in the background.
     */
    public final void setCleanDeal(boolean value) {
        ReadWriteProperty<Object, Boolean> delegate = cleanDealDelegate;
        KProperty<Object> property = delegatedProperties[5];
        delegate.setValue(this, property, Boolean.valueOf(value));
    }

    public final void setCleanOver(boolean value) {
        ReadWriteProperty<Object, Boolean> delegate = cleanOverDelegate;
        KProperty<Object> property = delegatedProperties[4];
        delegate.setValue(this, property, Boolean.valueOf(value));
    }

    public final void setHomeCacheSize(int value) {
        ReadWriteProperty<Object, Integer> delegate = homeCacheSizeDelegate;
        KProperty<Object> property = delegatedProperties[2];
        delegate.setValue(this, property, Integer.valueOf(value));
    }

    /**
     * Expects epoch milliseconds, as BaseApplication passes from System.currentTimeMillis.
     */
    public final void setInstallDate(long value) {
        ReadWriteProperty<Object, Long> delegate = installDateDelegate;
        KProperty<Object> property = delegatedProperties[1];
        delegate.setValue(this, property, Long.valueOf(value));
    }

    public final void setScanCacheTime(long value) {
        ReadWriteProperty<Object, Long> delegate = scanCacheTimeDelegate;
        KProperty<Object> property = delegatedProperties[3];
        delegate.setValue(this, property, Long.valueOf(value));
    }

    /**
     * SplashActivity sets this to true after consent, which suppresses the popup from then on.
     */
    public final void setShowProtocol(boolean value) {
        ReadWriteProperty<Object, Boolean> delegate = showProtocolDelegate;
        KProperty<Object> property = delegatedProperties[0];
        delegate.setValue(this, property, Boolean.valueOf(value));
    }
}
