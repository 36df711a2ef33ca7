/*
 * Checks the splash's consent flow: the first launch shows a popup with two linked agreements,
 * refusing keeps it open, agreeing stores the flag and starts MainActivity 3 s later, and with the
 * flag already stored no popup appears. The virtual clock moves only in idleFor, so the tests pin
 * the delay exactly and check that a destroyed splash starts nothing.
 */
package com.dorratia.easyclearassistant;

import static com.dorratia.easyclearassistant.AppTestSupport.assertNothingStarted;
import static com.dorratia.easyclearassistant.AppTestSupport.idle;
import static com.dorratia.easyclearassistant.AppTestSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratia.easyclearassistant.activity.SplashActivity;
import com.dorratia.easyclearassistant.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 1: consent on first launch. */
public class ConsentTest extends AppTestSupport {

    /**
     * Popups are tracked for the whole application; null when none has been shown during the test.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void refuseStaysAndAgreeStoresConsentThenOpensHomeAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        TextView content = popup.getContentView().findViewById(R.id.tv_protocol_content);
        // The full text equals the string resource, so the spans checked below sit on that text.
        assertEquals(splash.getString(R.string.protocol_content), content.getText().toString());
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The spans must cover exactly the two bracketed titles, in this order, brackets included.
        assertEquals("《软件许可以及服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私保护指引》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        popup.getContentView().findViewById(R.id.tv_refuse).performClick();
        // Refusing only shows a toast: the popup stays and the flag remains false.
        assertEquals("请点击同意后使用", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        assertFalse(AppConfig.INSTANCE.getShowProtocol());

        popup.getContentView().findViewById(R.id.tv_agree).performClick();
        assertFalse(popup.isShowing());
        assertTrue(AppConfig.INSTANCE.getShowProtocol());
        // 2900 ms, then 100 ms more, brackets the delay at exactly 3000 ms: nothing has started at
        // 2.9 s, and MainActivity has at 3.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNothingStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        openNext(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchOpensHomeAfterThreeSecondsWithoutPopup() {
        AppConfig.INSTANCE.setShowProtocol(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(latestPopup());
        openNext(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashDuringTheDelayOpensNothing() {
        AppConfig.INSTANCE.setShowProtocol(true);
        // The splash is destroyed before the clock moves, so the 3 s that follow reach the pending
        // start only after its screen has gone.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNothingStarted();
    }
}
