/*
 * Checks that the user agreement and privacy links reach WebActivity from two places. One is the
 * clickable spans in the consent popup that SplashActivity shows; the other is the two rows of the
 * About us screen. assertPage holds the checks both paths share: the title, the loaded URL and the
 * asset itself.
 */
package com.dorratia.easyclearassistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorratia.easyclearassistant.activity.SplashActivity;
import com.dorratia.easyclearassistant.subactivity.SubActivityAboutUs;
import com.dorratia.easyclearassistant.subactivity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** Job 2: the user agreement and privacy pages, from the consent popup and from About us. */
public class WebPagesTest extends AppTestSupport {

    private static void assertPage(WebActivity web, String title, String asset) throws Exception {
        TextView toolbarTitle = web.findViewById(R.id.about_us_title).findViewById(R.id.custom_bar_title);
        assertEquals(title, toolbarTitle.getText().toString());
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/" + asset, shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = web.getAssets().open(asset)) {
            assertEquals('<', page.read());
        }
    }

    @Test
    public void popupLinksOpenTheBundledPages() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // idle() runs before the popup is read, so work queued during setup has finished.
        AppTestSupport.idle();
        TextView content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_protocol_content);
        Spanned text = (Spanned) content.getText();
        // The spans are taken in text order: the first must open the agreement page and the second
        // the privacy page.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertPage(AppTestSupport.openNext(WebActivity.class), "用户协议", "快捷清理助手用户协议-新.html");
        links[1].onClick(content);
        assertPage(AppTestSupport.openNext(WebActivity.class), "隐私说明", "快捷清理助手隐私政策-新.html");
    }

    @Test
    public void aboutUsRowsOpenTheBundledPagesAndTheTitleClosesThem() throws Exception {
        Activity about = Robolectric.buildActivity(SubActivityAboutUs.class).setup().get();
        about.findViewById(R.id.setting_item_user_protocol).performClick();
        assertPage(AppTestSupport.openNext(WebActivity.class), "用户协议", "快捷清理助手用户协议-新.html");
        about.findViewById(R.id.setting_item_privacy_book).performClick();
        WebActivity web = AppTestSupport.openNext(WebActivity.class);
        assertPage(web, "隐私说明", "快捷清理助手隐私政策-新.html");
        // Clicking the included title bar finishes the page.
        web.findViewById(R.id.about_us_title).performClick();
        assertEquals(true, web.isFinishing());
    }
}
