/*
 * Walks the settings screen from the home title icon into feedback and about us, each closed by
 * its title bar, and checks feedback's validation and its timed success. The clock moves only in
 * idleFor, so 1999 ms then 1 ms pins the feedback delay at 2000 ms.
 */
package com.dorratia.easyclearassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratia.easyclearassistant.subactivity.SubActivityAboutUs;
import com.dorratia.easyclearassistant.subactivity.SubActivityFeedback;
import com.dorratia.easyclearassistant.subactivity.SubActivitySetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 6, 7 and 8: settings, feedback and about us. */
public class SettingsTest extends AppTestSupport {

    @Test
    public void settingsOpensFeedbackAndAboutUsAndTitlesCloseThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home(main).getView().findViewById(R.id.title_icon).performClick();
        // setting stays alive while its child screens open and close, so its items can be clicked
        // again after each.
        SubActivitySetting setting = openNext(SubActivitySetting.class);

        setting.findViewById(R.id.setting_item_feedback).performClick();
        SubActivityFeedback feedback = openNext(SubActivityFeedback.class);
        feedback.findViewById(R.id.feedback_title).performClick();
        assertTrue(feedback.isFinishing());

        setting.findViewById(R.id.setting_item_about_us).performClick();
        SubActivityAboutUs about = openNext(SubActivityAboutUs.class);
        // The about screen shows this version text exactly.
        assertEquals("V1.0.1", ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());
        about.findViewById(R.id.about_us_title).performClick();
        assertTrue(about.isFinishing());

        setting.findViewById(R.id.setting_title).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void feedbackAsksForTextThenReportsSuccessAfterTwoSeconds() {
        SubActivityFeedback feedback = Robolectric.buildActivity(SubActivityFeedback.class).setup().get();
        View progress = feedback.findViewById(R.id.feedback_progress);
        // With the content field empty, the deal button only shows a toast and the progress view
        // stays hidden.
        feedback.findViewById(R.id.feedback_deal).performClick();
        assertEquals("请填写反馈信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("清理很快");
        feedback.findViewById(R.id.feedback_deal).performClick();
        // A filled entry shows the progress at once; nothing else happens until the delay passes.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        // One millisecond short of 2000 ms, the screen is still open.
        assertFalse(feedback.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // At 2000 ms the success toast shows, the progress hides and the screen finishes.
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(feedback.isFinishing());
    }
}
