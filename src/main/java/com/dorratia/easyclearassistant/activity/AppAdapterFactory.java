/*
 * Zero-argument Kotlin function that builds a new SoftwareManagerAdapter each time it is invoked;
 * its shared instance is what SoftwareManagerActivity passes to LazyKt.lazy, so the adapter is
 * created on first use.
 */
package com.dorratia.easyclearassistant.activity;

import com.dorratia.easyclearassistant.adapter.SoftwareManagerAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AppAdapterFactory extends Lambda implements Function0 {
    public static final AppAdapterFactory instance = new AppAdapterFactory();

    AppAdapterFactory() {
        super(0);
    }

    @Override
    public final SoftwareManagerAdapter invoke() {
        return new SoftwareManagerAdapter();
    }
}
