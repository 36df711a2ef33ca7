/*
 * Zero-argument Kotlin function that returns a boxed random int. OptimizeNetActivity evaluates its
 * shared instance lazily, once per activity, to get the base of its displayed counter.
 */
package com.dorratia.easyclearassistant.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

final class RandomOffsetProvider extends Lambda implements Function0 {
    public static final RandomOffsetProvider instance = new RandomOffsetProvider();

    RandomOffsetProvider() {
        super(0);
    }

    // Random value in the range 10..30 (inclusive)
    public final int pickRandomInt() {
        // Random.Default draws uniformly, so each of the 21 values is equally likely.
        return RangesKt.random(new IntRange(10, 30), Random.Default);
    }

    @Override
    public Object invoke() {
        return Integer.valueOf(pickRandomInt());
    }
}
