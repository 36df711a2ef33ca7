/*
 * Base for typed settings stores: a subclass names a SharedPreferences file and creates boolean,
 * int or long delegates, each reading and writing the key equal to the property's name. The
 * SharedPreferences object is opened lazily on first access, through the application instance from
 * BaseApplication and in private mode, and is then reused by every delegate of the store. Reads
 * fall back to the delegate's default when the key is missing, and writes are applied
 * asynchronously with apply().
 */
package com.dorratia.easyclearassistant.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorratia.easyclearassistant.base.BaseApplication;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public abstract class PreferenceStore {

    /**
     * Lazy, so constructing a store does not touch BaseApplication; the first delegate access
     * opens the file named by getPreferenceName, and later accesses reuse it.
     */
    private final Lazy<SharedPreferences> preferences = LazyKt.lazy(new PreferencesProvider());

    /**
     * Static accessor that lets the anonymous delegates reach the private getter of their
     * enclosing store.
     */
    public static final SharedPreferences preferencesOf(PreferenceStore prefStore) {
        return prefStore.getPreferences();
    }

    private final SharedPreferences getPreferences() {
        Object value = preferences.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-preferences>(...)");
        return (SharedPreferences) value;
    }

    /**
     * The key is not fixed here: each get or set uses the name of the KProperty it is given, so
     * reads and writes of one setting must pass the same property.
     */
    public final ReadWriteProperty<Object, Boolean> booleanPreference(boolean defaultValue) {
        return new ReadWriteProperty<Object, Boolean>() {
            @Override
            public void setValue(Object thisRef, KProperty<?> property, Boolean value) {
                // The Boolean is unboxed when passed to storeBoolean, so value must not be null.
                storeBoolean(thisRef, property, value);
            }

            @Override
            public Boolean getValue(Object thisRef, KProperty<?> property) {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                // For example, property showProtocol with no stored key returns defaultValue,
                // which is false for AppConfig.
                return PreferenceStore.preferencesOf(PreferenceStore.this).getBoolean(property.getName(), defaultValue);
            }
            public void storeBoolean(Object thisRef, KProperty<?> property, boolean value) {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                // apply() updates the in-memory copy at once and writes to disk in the background,
                // reporting no failure to the caller.
                PreferenceStore.preferencesOf(PreferenceStore.this).edit().putBoolean(property.getName(), value).apply();
            }
        };
    }

    public abstract String getPreferenceName();

    public final ReadWriteProperty<Object, Integer> intPreference(int defaultValue) {
        return new ReadWriteProperty<Object, Integer>() {
            @Override
            public void setValue(Object thisRef, KProperty<?> property, Integer num) {
                // The cast to Number and intValue unbox the argument, so null is not accepted.
                storeInt(thisRef, property, ((Number) num).intValue());
            }
            @Override
            public Integer getValue(Object thisRef, KProperty<?> property) {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                // getInt throws ClassCastException, rather than returning the default, when the
                // key holds a value of another type.
                return Integer.valueOf(PreferenceStore.preferencesOf(PreferenceStore.this).getInt(property.getName(), defaultValue));
            }
           public void storeInt(Object thisRef, KProperty<?> property, int value) {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                PreferenceStore.preferencesOf(PreferenceStore.this).edit().putInt(property.getName(), value).apply();
            }
        };
    }

    public final ReadWriteProperty<Object, Long> longPreference(long defaultValue) {
        return new ReadWriteProperty<Object, Long>() {
            @Override
            public void setValue(Object thisRef, KProperty<?> property, Long value) {
                storeLong(thisRef, property, ((Number) value).longValue());
            }

            @Override
            public Long getValue(Object thisRef, KProperty<?> property) {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                // Same lookup as the other delegates; a missing key yields defaultValue, for
                // example 0 for installDate.
                return Long.valueOf(PreferenceStore.preferencesOf(PreferenceStore.this).getLong(property.getName(), defaultValue));
            }
           public void storeLong(Object thisRef, KProperty<?> property, long value) {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                PreferenceStore.preferencesOf(PreferenceStore.this).edit().putLong(property.getName(), value).apply();
            }
        };
    }

    private final class PreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
        PreferencesProvider() {
            super(0);
        }

        @Override
        public final SharedPreferences invoke() {
            // Needs BaseApplication.onCreate to have run, otherwise getInstance throws;
            // MODE_PRIVATE limits the file to this app.
            return BaseApplication.Companion.getInstance().getSharedPreferences(PreferenceStore.this.getPreferenceName(), Context.MODE_PRIVATE);
        }
    }
}
