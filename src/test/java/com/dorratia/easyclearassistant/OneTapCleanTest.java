/*
 * Follows the home clean button through three outcomes. A first tap with cleanDeal false opens the
 * clean animation, and once it finishes the home shows the cleaned state. A tap within ten minutes
 * only rescans to the same result, and a tap after that rescans to a fresh cache size. A second
 * test checks that a scan ends without a crash when its home view is detached.
 */
package com.dorratia.easyclearassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dorratia.easyclearassistant.config.AppConfig;
import com.dorratia.easyclearassistant.fragment.HomeClearFragment;
import com.dorratia.easyclearassistant.subactivity.SubActivityLottieClean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Job 4: one-tap clean, the clean animation, then the scans within and after ten minutes. */
public class OneTapCleanTest extends AppTestSupport {

    private static String text(View home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void firstTapCleansThenLaterTapsScan() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View home = home(controller.get()).getView();
        TextView clean = home.findViewById(R.id.frag_clear_clear_tv);

        clean.performClick();
        // The tap sets cleanDeal before the animation screen opens.
        assertTrue(AppConfig.INSTANCE.getCleanDeal());
        SubActivityLottieClean lottie = openNext(SubActivityLottieClean.class);
        runUntil(lottie::isFinishing);
        assertTrue(AppConfig.INSTANCE.getCleanOver());
        // Pausing and resuming makes the home refresh from cleanOver, which is false afterwards.
        controller.pause().resume();
        assertEquals("0MB", text(home, R.id.clear_unit));
        assertEquals("清理完成", text(home, R.id.clear_size));
        assertEquals("重新扫描", text(home, R.id.frag_clear_clear_tv));
        assertFalse(AppConfig.INSTANCE.getCleanOver());

        clean.performClick();
        // This tap opens no screen; it only scans.
        assertNothingStarted();
        runUntil(() -> text(home, R.id.clear_size).equals("扫描中"));
        // The button stays unclickable for the whole scan, and runUntil waits for it to come back.
        assertFalse(clean.isClickable());
        runUntil(clean::isClickable);
        assertEquals("清理完成", text(home, R.id.clear_size));

        // 600 001 ms is ten minutes and one millisecond ago, just past the window, so this scan
        // ends on a fresh size such as 12.34MB.
        AppConfig.INSTANCE.setScanCacheTime(System.currentTimeMillis() - 600_001);
        clean.performClick();
        runUntil(() -> text(home, R.id.clear_size).equals("扫描中"));
        runUntil(clean::isClickable);
        assertEquals("缓存垃圾", text(home, R.id.clear_size));
        assertEquals("一键清理", text(home, R.id.frag_clear_clear_tv));
        assertTrue(text(home, R.id.clear_unit).matches("\\d+\\.\\d+MB"));
        assertFalse(AppConfig.INSTANCE.getCleanDeal());
    }

    @Test
    public void scanEndsQuietlyWhenTheHomeViewGoesDuringIt() {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        // The test thread's uncaught-exception handler is replaced by one that records into
        // crashes; finally restores the previous one.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // With cleanDeal already true, the tap scans instead of opening the clean screen.
            AppConfig.INSTANCE.setCleanDeal(true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomeClearFragment fragment = home(main);
            fragment.getView().findViewById(R.id.frag_clear_clear_tv).performClick();
            // Detaching destroys the fragment's view while the scan it started is still running.
            main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            long end = System.currentTimeMillis() + 1000;
            // One second of wall clock, frame by frame, gives the scan time to reach its end.
            runUntil(() -> System.currentTimeMillis() > end);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
