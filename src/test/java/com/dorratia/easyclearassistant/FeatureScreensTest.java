/*
 * Opens each feature screen the way a user would, by clicking its entry on the home fragment of a
 * fresh MainActivity, then follows the screen until its result shows. The list screens take their
 * rows from installed fake apps, check that selecting a row switches the deal button and its
 * animation, and check a count from 10 to 30. The cleaning screens check that their animation
 * gives way to the result, and the network screen records every number its text view shows.
 * runUntil drives the worker-loaded animations to their end.
 */
package com.dorratia.easyclearassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorratia.easyclearassistant.activity.ClearVideoActivity;
import com.dorratia.easyclearassistant.activity.ClearWechatActivity;
import com.dorratia.easyclearassistant.activity.OptimizeNetActivity;
import com.dorratia.easyclearassistant.activity.SneakShotActivity;
import com.dorratia.easyclearassistant.activity.SpeedPhoneActivity;
import com.dorratia.easyclearassistant.activity.TemperateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 9 to 13 and 15: the feature screens, opened from their home entries. */
public class FeatureScreensTest extends AppTestSupport {

    private static <T extends Activity> T openFromHome(int entry, Class<T> screen) {
        // Granted before the screen exists, so a storage check on the way to the feature passes;
        // nextStarted skips permission dialogs either way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home(main).getView().findViewById(entry).performClick();
        return openNext(screen);
    }

    private static boolean shown(Activity screen, int id) {
        // Checks only the view's own visibility, not its parents'; a missing id throws
        // NullPointerException.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The names in the list's rows, and a selection toggled on and off turning the deal button with it. */
    private static void assertListAndToggles(Activity screen, int list, int deal, int selectAnimation) {
        RecyclerView rows = screen.findViewById(list);
        List<String> names = new ArrayList<>();
        // Only rows the RecyclerView has laid out as children are read, so both apps must fit on
        // the first screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.adapter_speed_item_name)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("Alpha") && names.contains("Beta"));
        // The first row's toggle is clicked twice: on, the deal button gets the selected
        // background, becomes clickable and the selection animation shows; off, all three revert.
        View toggle = rows.getChildAt(0).findViewById(R.id.adapter_speed_item_statues);
        toggle.performClick();
        // getCreatedFromResId compares the drawable's resource id, not its pixels.
        assertEquals(R.drawable.bg_select_button_circle_bg,
                shadowOf(screen.findViewById(deal).getBackground()).getCreatedFromResId());
        assertTrue(screen.findViewById(deal).isClickable());
        assertTrue(shown(screen, selectAnimation));
        toggle.performClick();
        assertEquals(R.drawable.bg_unselect_button_circle_bg,
                shadowOf(screen.findViewById(deal).getBackground()).getCreatedFromResId());
        assertFalse(screen.findViewById(deal).isClickable());
        assertFalse(shown(screen, selectAnimation));
    }

    private static void assertCount(String text, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        // matches needs the whole text to fit the pattern; the text doubles as the failure
        // message.
        assertTrue(text, matcher.matches());
        int n = Integer.parseInt(matcher.group(1));
        // The captured number must lie from 10 to 30 inclusive: a capture of 17 passes, while 9 or
        // 31 fails.
        assertTrue(text, n >= 10 && n <= 30);
    }

    @Test
    public void speedUpListsTheAppsAndEndsInTheSpedUpCount() throws Exception {
        // Two user apps with 10-byte apks, so the list has at least these two named rows.
        installApp("com.example.alpha", "Alpha", 10);
        installApp("com.example.beta", "Beta", 10);
        SpeedPhoneActivity speed = openFromHome(R.id.frag_clear_mid_layout_first, SpeedPhoneActivity.class);
        assertListAndToggles(speed, R.id.speed_app_list, R.id.clear_sub_fragment_deal, R.id.speed_select_animation);
        // The speed-up ends on its own; the result text becomes visible once the animation has
        // played out.
        runUntil(() -> shown(speed, R.id.speed_result_text));
        assertCount(text(speed, R.id.speed_result_text), "已加速(\\d+)款应用");
        assertTrue(shown(speed, R.id.speed_done_text));
        // Once the result shows, both the list and the running animation are gone.
        assertFalse(shown(speed, R.id.speed_app_list));
        assertFalse(shown(speed, R.id.speed_animation));
    }

    @Test
    public void coolingListsTheAppsAndEndsInTheClosedCount() throws Exception {
        installApp("com.example.alpha", "Alpha", 10);
        installApp("com.example.beta", "Beta", 10);
        TemperateActivity cool = openFromHome(R.id.frag_clear_mid_layout_forty, TemperateActivity.class);
        assertListAndToggles(cool, R.id.temperate_sub_fragment_rec, R.id.temperate_sub_fragment_deal,
                R.id.temperate_sub_title_imageView);
        // Same flow for cooling: the normal tip appears at the end with the closed-app count, the
        // second tip shows and the list is hidden.
        runUntil(() -> shown(cool, R.id.temperate_sub_fragment_tip_normal));
        assertCount(text(cool, R.id.temperate_sub_fragment_tip_normal), "已关闭(\\d+)个后台应用");
        assertTrue(shown(cool, R.id.temperate_sub_fragment_tip_4));
        assertFalse(shown(cool, R.id.temperate_sub_fragment_rec));
    }

    @Test
    public void coolingActionButtonOpensTheCoolingScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home(main).getView().findViewById(R.id.frag_clear_mid_layout_forty_deal).performClick();
        // Only the class the button asks for is checked; the screen itself is not built.
        assertEquals(TemperateActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wechatCleanPlaysTheAnimationThenShowsTheResult() {
        ClearWechatActivity wechat = openFromHome(R.id.frag_clear_mid_layout_second, ClearWechatActivity.class);
        // Nothing of the result shows before the deal button is pressed.
        assertFalse(shown(wechat, R.id.wechat_clear_result_title));
        wechat.findViewById(R.id.tv_wechat_clear_deal).performClick();
        // The animation is visible straight after the click, before any frame runs.
        assertTrue(shown(wechat, R.id.wechat_clear_animation));
        runUntil(() -> shown(wechat, R.id.wechat_clear_result_title));
        assertTrue(shown(wechat, R.id.wechat_clear_result_text));
        assertFalse(shown(wechat, R.id.clear_content_layout));
        assertFalse(shown(wechat, R.id.wechat_clear_animation));
        wechat.findViewById(R.id.wechat_clear_title).performClick();
        assertTrue(wechat.isFinishing());
    }

    @Test
    public void videoCleanPlaysTheAnimationThenShowsTheDeletedSize() {
        ClearVideoActivity video = openFromHome(R.id.frag_clear_mid_layout_third, ClearVideoActivity.class);
        assertFalse(shown(video, R.id.video_clear_result_text));
        video.findViewById(R.id.clear_video_cache_size_deal).performClick();
        assertTrue(shown(video, R.id.video_clear_animation));
        runUntil(() -> shown(video, R.id.video_clear_result_text));
        // Unlike the counts on the list screens, the deleted size must be exactly this text.
        assertEquals("已删除1.30GB视频", text(video, R.id.video_clear_result_text));
        assertTrue(shown(video, R.id.video_clear_result_title));
        assertFalse(shown(video, R.id.clear_content_layout));
        assertFalse(shown(video, R.id.animation_view));
        video.findViewById(R.id.clear_video_cache_size_title).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void networkNumberClimbsByTenFromItsBaseThenTheOptimizedLayoutShows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only queues the intent; the screen is built below by hand so the listener is
        // attached before it starts.
        home(main).getView().findViewById(R.id.frag_clear_mid_layout_net_optimized_deal).performClick();
        // Robolectric's looper plays an animation through as the screen is shown: the numbers are
        // watched from the screen's creation on.
        ActivityController<OptimizeNetActivity> controller =
                Robolectric.buildActivity(OptimizeNetActivity.class, nextStarted()).create();
        OptimizeNetActivity net = controller.get();
        List<String> numbers = new ArrayList<>();
        ((TextView) net.findViewById(R.id.optimize_net_value)).addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged records, once per text set, so numbers holds every value the
            // view showed, in order.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { numbers.add(s.toString()); }
        });
        // The rest of what setup would run, now that the listener is in place.
        controller.start().postCreate(null).resume().visible();
        runUntil(() -> shown(net, R.id.optimized_layout));
        assertFalse(shown(net, R.id.optimizing_layout));
        // The first frame is fraction 0, the base: a whole number from 10 to 30; the last is base + 10.
        int base = Integer.parseInt(numbers.get(0));
        assertTrue(base >= 10 && base <= 30);
        // The last value is the base plus ten as a whole number: a base of 17 must end on 27.
        assertEquals(String.valueOf(base + 10), numbers.get(numbers.size() - 1));
        // More than the two ends, so at least one in-between frame was shown.
        assertTrue(numbers.size() > 2);
        for (String number : numbers) {
            // A whole number or one with one or two decimals, such as 23.45, lying between base
            // and base + 10.
            assertTrue(number, number.matches("\\d+(\\.\\d{1,2})?"));
            assertTrue(number, Float.parseFloat(number) >= base && Float.parseFloat(number) <= base + 10);
        }
        net.findViewById(R.id.optimize_net_back).performClick();
        assertTrue(net.isFinishing());
    }

    @Test
    public void sneakShotShowsTheResultWhenItsAnimationEnds() {
        // This screen needs no click: its animation runs on its own and the result follows.
        SneakShotActivity sneak = openFromHome(R.id.frag_clear_mid_layout_sneak_shot_deal, SneakShotActivity.class);
        runUntil(() -> shown(sneak, R.id.sneak_shot_result_title));
        assertTrue(shown(sneak, R.id.sneak_shot_result_text));
        assertFalse(shown(sneak, R.id.sneak_shot_animation));
        sneak.findViewById(R.id.sneak_shot_title).performClick();
        assertTrue(sneak.isFinishing());
    }
}
