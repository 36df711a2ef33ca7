/*
 * Checks that the home screen puts READ_EXTERNAL_STORAGE in front of three entries. ENTRIES and
 * SCREENS are parallel arrays: the click target at index i must open the activity at the same
 * index. With the permission granted, each click opens its screen directly. Without it, each click
 * raises a request, and answer() plays back the system's reply as a result on that request intent.
 */
package com.dorratia.easyclearassistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.dorratia.easyclearassistant.activity.ClearVideoActivity;
import com.dorratia.easyclearassistant.activity.ClearWechatActivity;
import com.dorratia.easyclearassistant.activity.SoftwareManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 16: the storage permission in front of entries 10, 11 and 14. */
public class StoragePermissionTest extends AppTestSupport {
    private static final int[] ENTRIES = {
            R.id.frag_clear_mid_layout_second, R.id.frag_clear_mid_layout_third,
            R.id.frag_clear_mid_layout_software_manager_deal};
    private static final Class<?>[] SCREENS = {
            ClearWechatActivity.class, ClearVideoActivity.class, SoftwareManagerActivity.class};

    @Test
    public void grantedOpensEachScreenAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View home = home(Robolectric.buildActivity(MainActivity.class).setup().get()).getView();
        for (int i = 0; i < ENTRIES.length; i++) {
            home.findViewById(ENTRIES[i]).performClick();
            // asSubclass narrows Class<?> to an Activity subclass type so it can be passed to
            // openNext. It throws if an element is not an Activity.
            openNext(SCREENS[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void notGrantedRequestsItAndOnlyAGrantOpensTheScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main).getView();
        // The home screen asks once as it opens, and the person refuses.
        answer(main, PackageManager.PERMISSION_DENIED);
        assertNothingStarted();
        for (int i = 0; i < ENTRIES.length; i++) {
            home.findViewById(ENTRIES[i]).performClick();
            // A refusal starts nothing, so the next click has to ask again; only the grant that
            // follows opens the screen at index i.
            answer(main, PackageManager.PERMISSION_DENIED);
            assertNothingStarted();
            home.findViewById(ENTRIES[i]).performClick();
            answer(main, PackageManager.PERMISSION_GRANTED);
            openNext(SCREENS[i].asSubclass(Activity.class));
        }
    }

    /** The system's answer to the permission dialog that the app opened, delivered as Android does. */
    private static void answer(MainActivity main, int result) {
        // The request shows up as an intent started for result with ACTION_REQUEST_PERMISSIONS,
        // and its names extra holds the requested permissions.
        Intent dialog = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, names[0]);
        // The reply copies the platform's format, the names array plus an int results array, and
        // is delivered with RESULT_OK through receiveResult. idle() then lets the activity act on
        // it before the caller checks.
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result, result}));
        idle();
    }
}
