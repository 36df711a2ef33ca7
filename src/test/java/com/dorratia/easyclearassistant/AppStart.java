/*
 * Drives a whole cold start under Robolectric with native graphics, so the PNGs hold rendered
 * pixels. start looks up the launcher through the package manager, shows it, taps agree if a
 * consent popup is up, moves the clock on and opens whatever the splash started. show and
 * collectTexts report each step, and topWindow picks the window that gets captured.
 */
package com.dorratia.easyclearassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app in its host, as a person at the phone would: the manifest's application and its
 * launcher activity, 同意 on the consent popup, then the home screen 3 s later. Each step prints
 * the screen's class and texts, and writes a PNG of the topmost window under target/screens/.
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, and the next line then fails with
        // a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible; the idle that follows runs
        // what the splash posted, such as showing its popup.
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcher, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        show("1-splash", splash.get());

        // When consent is already stored no popup opens, so the top window is the splash itself,
        // the view is not found and the click is skipped.
        View agree = topWindow().findViewById(R.id.tv_agree);
        if (agree != null) {
            agree.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null if the splash started nothing within the 3 s, and building the next screen then
        // fails.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("2-main", main);
    }

    /**
     * The last view WindowManagerGlobal lists is taken as the topmost; an empty list throws
     * IndexOutOfBoundsException.
     */
    private static View topWindow() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    private static void show(String step, Activity activity) throws Exception {
        View top = topWindow();
        StringBuilder texts = new StringBuilder();
        // Texts come from every window, so an activity's texts under a popup are printed too,
        // while only the top window is drawn.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            collectTexts(window, texts);
        }
        System.out.println(step + ": " + activity.getClass().getName() + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // createBitmap throws if the top window has not been laid out and has a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, step + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole; empty texts add nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
