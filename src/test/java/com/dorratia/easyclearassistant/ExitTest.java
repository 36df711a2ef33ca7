/*
 * Covers MainActivity's Back handling and teardown: Back opens one exit popup, stay dismisses it,
 * exit finishes the screen, and destroying the screen puts the scan settings in AppConfig back to
 * their defaults. Other keys pass through without a popup.
 */
package com.dorratia.easyclearassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.dorratia.easyclearassistant.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 5: the exit confirmation on Back, and the scan state reset when the home screen goes. */
public class ExitTest extends AppTestSupport {

    private static PopupWindow pressBack(MainActivity main) {
        // Only the key-down is sent; the returned popup is the latest one shown, which may be an
        // earlier one still up.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void backAsksOnceThenStayKeepsAndExitFinishes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        PopupWindow popup = pressBack(main);
        assertTrue(popup.isShowing());
        // A second Back while the popup shows returns the same object, so no second popup is
        // opened.
        assertSame(popup, pressBack(main));
        popup.getContentView().findViewById(R.id.tv_not_exit).performClick();
        assertFalse(popup.isShowing());
        assertFalse(main.isFinishing());

        PopupWindow again = pressBack(main);
        // After a dismissal, Back builds a fresh popup.
        assertNotSame(popup, again);
        again.getContentView().findViewById(R.id.tv_exit).performClick();
        assertTrue(main.isFinishing());

        AppConfig config = AppConfig.INSTANCE;
        // Non-default values first, so each assertion after destroy proves a reset: 7 back to 100,
        // true to false, 42 to 0.
        config.setHomeCacheSize(7);
        config.setCleanOver(true);
        config.setCleanDeal(true);
        config.setScanCacheTime(42);
        controller.pause().stop().destroy();
        assertEquals(100, config.getHomeCacheSize());
        assertFalse(config.getCleanOver());
        assertFalse(config.getCleanDeal());
        assertEquals(0, config.getScanCacheTime());
    }

    @Test
    public void otherKeysAreLeftToTheSystem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // false means the activity did not consume the key.
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
