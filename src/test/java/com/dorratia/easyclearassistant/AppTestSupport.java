/*
 * Base for the app's Robolectric tests: resetConfig runs before each test, and static helpers open
 * screens from the intents the app queues, run the main looper and install fake packages.
 * nextStarted feeds openNext and assertNothingStarted, and each call removes the intent it returns
 * from the application's queue, so tests read the started screens in order.
 */
package com.dorratia.easyclearassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dorratia.easyclearassistant.config.AppConfig;
import com.dorratia.easyclearassistant.fragment.HomeClearFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs each test in the app as Robolectric starts it, and opens screens the way the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * AppConfig is a process-wide object that keeps the preferences of the first application it
     * met, and Robolectric makes a new application for every test: each test starts from the
     * stored defaults.
     */
    @Before
    public void resetConfig() {
        AppConfig config = AppConfig.INSTANCE;
        // With the consent flag false the splash shows its popup, unless a test sets the flag true
        // first.
        config.setShowProtocol(false);
        config.setHomeCacheSize(100);
        config.setScanCacheTime(0);
        config.setCleanOver(false);
        config.setCleanDeal(false);
    }

    /** The next screen the app asked to start; the system's permission dialogs are left out. */
    static Intent nextStarted() {
        Intent intent;
        do {
            // Drains the queue past permission-request intents, which requestPermissions starts;
            // returns null once the queue is empty.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** The next screen the app asked to start, created and shown from that very intent. */
    static <T extends Activity> T openNext(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull("no activity was started", intent);
        // Fails with both class names when the app started a different screen; an intent with no
        // component throws here.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the intent itself, so its action and extras reach the new activity.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    static void assertNothingStarted() {
        // Permission-request intents do not count as a started screen.
        assertEquals(null, nextStarted());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, frame by frame, until the condition holds (animations load on a worker). */
    static void runUntil(BooleanSupplier condition) {
        // The 20 s deadline is wall-clock time, while each pass moves the looper's virtual clock
        // by 16 ms, one frame; a condition already true returns at once.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                // The short real sleep lets worker threads finish and post back before the next
                // frame.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The home tab of a MainActivity that Robolectric created and resumed. */
    static HomeClearFragment home(FragmentActivity main) {
        // Idling first lets pending fragment transactions commit so the list is filled; if another
        // fragment comes first the cast throws ClassCastException.
        idle();
        return (HomeClearFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /** Installs a user app through the shadow package manager, its apk a file of the given size. */
    static void installApp(String packageName, String label, int apkBytes) throws Exception {
        File apk = File.createTempFile(packageName, ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Zeros of the given count, so the file at sourceDir has a length of exactly apkBytes.
            out.write(new byte[apkBytes]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // loadLabel returns this, so the app appears under the given label.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
