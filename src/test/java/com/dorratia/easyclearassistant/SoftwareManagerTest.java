/*
 * Drives the software manager screen end to end under Robolectric, and checks the package query
 * behind it. The first test installs two apps, opens the screen from the home fragment, selects
 * one row, takes the confirm dialog through cancel and then uninstall, and sends the removal
 * broadcast that closes everything. The second test calls PackageUtils.getInstalledPackages
 * directly with a user app and a system-flagged app installed.
 */
package com.dorratia.easyclearassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorratia.easyclearassistant.activity.SoftwareManagerActivity;
import com.dorratia.easyclearassistant.packages.PackageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 14: the installed apps, their selection, the uninstall dialog and the removal broadcast. */
public class SoftwareManagerTest extends AppTestSupport {

    @Test
    public void listsAppsAndUninstallsTheSelectedOneUntilItIsRemoved() throws Exception {
        // The third argument is the size that row must show: beta's 250,000 is later compared with
        // Formatter.formatFileSize of the same number.
        installApp("com.example.alpha", "Alpha", 1000);
        installApp("com.example.beta", "Beta", 250_000);
        // Granting storage read up front lets the entry click open the manager at once, instead of
        // raising the permission request that StoragePermissionTest covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home(main).getView().findViewById(R.id.frag_clear_mid_layout_software_manager_deal).performClick();
        SoftwareManagerActivity manager = openNext(SoftwareManagerActivity.class);

        View delete = manager.findViewById(R.id.tv_software_manager_deal);
        // With nothing selected, the delete button is not clickable and has the unselected circle
        // background.
        assertFalse(delete.isClickable());
        assertEquals(R.drawable.bg_unselect_button_circle_bg, shadowOf(delete.getBackground()).getCreatedFromResId());
        RecyclerView rows = manager.findViewById(R.id.software_manager_rec);
        View beta = null;
        // Only rows attached to the RecyclerView are visited, and with two apps both are laid out.
        // If no row is named Beta, beta stays null and the click below fails the test.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.software_manager_item_name)).getText().toString();
            String size = ((TextView) row.findViewById(R.id.software_manager_item_size_2)).getText().toString();
            if (name.equals("Beta")) {
                beta = row;
                assertEquals(Formatter.formatFileSize(manager, 250_000), size);
            }
        }
        // Tapping a row's status view selects that app, which makes delete clickable and shows the
        // animation view.
        beta.findViewById(R.id.software_manager_item_statues).performClick();
        assertTrue(delete.isClickable());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.animation_view).getVisibility());

        delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());

        delete.performClick();
        dialog.findViewById(R.id.tv_uninstall).performClick();
        // Confirming starts exactly one activity: an ACTION_DELETE intent whose data is the
        // selected app's package URI, with nothing started after it.
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.beta"), uninstall.getData());
        assertNull(nextStarted());

        // The removal broadcast names the same package, and idle() lets it be delivered before the
        // checks. After that the dialog is gone and the screen is finishing.
        manager.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta")));
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(manager.isFinishing());
    }

    @Test
    public void installedPackagesLeaveSystemAppsOut() throws Exception {
        installApp("com.example.alpha", "Alpha", 10);
        // A bare PackageInfo with FLAG_SYSTEM in its ApplicationInfo flags marks a system app. The
        // filter must drop it while keeping the ordinary app.
        PackageInfo system = new PackageInfo();
        system.packageName = "com.example.system";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(system);
        List<String> names = new ArrayList<>();
        for (PackageInfo info : PackageUtils.getInstalledPackages(RuntimeEnvironment.getApplication())) {
            names.add(info.packageName);
        }
        assertTrue(names.contains("com.example.alpha"));
        assertFalse(names.contains("com.example.system"));
    }
}
