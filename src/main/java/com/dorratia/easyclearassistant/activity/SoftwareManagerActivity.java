/*
 * Lists the installed packages, lets the user select some, and hands each selected package to the
 * system uninstall screen. onCreate turns each PackageInfo into a SoftwareInfoBean with its label,
 * icon bytes and APK size, gives that list to the adapter, and registers a receiver for package
 * removal. The adapter reports selection changes through onNoneSelected and onSomeSelected, which
 * enable or disable the delete button. That button opens a bottom dialog whose uninstall action
 * starts a delete intent for every selected item. Any package removal broadcast dismisses the
 * dialog and finishes the screen.
 */
package com.dorratia.easyclearassistant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.adapter.SoftwareManagerAdapter;
import com.dorratia.easyclearassistant.base.BaseActivity;
import com.dorratia.easyclearassistant.bean.SoftwareInfoBean;
import com.dorratia.easyclearassistant.packages.PackageUtils;
import com.dorratia.easyclearassistant.utils.AppInfoRepository;
import com.dorratia.easyclearassistant.utils.LogUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SoftwareManagerActivity extends BaseActivity implements View.OnClickListener, SoftwareManagerAdapter.SoftwareSelectionListener {
    public static final Companion companion = new Companion();
    /**
     * Built on first use, once the activity can serve as the context for inflating. The dialog spans
     * the width at the screen bottom. Both dialog buttons report to this activity's onClick.
     */
    private final Lazy uninstallDialog = LazyKt.lazy(new Function0<Dialog>() {
        @Override
        public final Dialog invoke() {
            final Dialog dialog = new Dialog(SoftwareManagerActivity.this);
            View contentView = View.inflate(SoftwareManagerActivity.this, R.layout.dialog_uninstall_app, null);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            if (window != null) window.setGravity(Gravity.BOTTOM);
            if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((TextView) contentView.findViewById(R.id.tv_cancel)).setOnClickListener(SoftwareManagerActivity.this);
            ((TextView) contentView.findViewById(R.id.tv_uninstall)).setOnClickListener(SoftwareManagerActivity.this);
            return dialog;
        }
    });
    /**
     * Lazy so that onCreate registers and onDestroy unregisters the same object;
     * unregisterReceiver needs the very instance that was registered.
     */
    private final Lazy receiver = LazyKt.lazy(new Function0<UninstallReceiver>() {
        @Override
        public final UninstallReceiver invoke() {
            return new UninstallReceiver();
        }
    });
    private final Lazy adapter;
    /**
     * Shared with the adapter through setData in onCreate; uninstallSelected reads each item's
     * selection flag from this list.
     */
    private final ArrayList<SoftwareInfoBean> appItems = new ArrayList<>();
    private final Lazy installedPackages;
    private Dialog getUninstallDialog() { return (Dialog) uninstallDialog.getValue(); }

    /**
     * Makes the delete button clickable, gives it the selected background, and shows the animation
     * view.
     */
    private void enableDeleteButton() {
        ((TextView) findViewById(R.id.tv_software_manager_deal)).setClickable(true);
        ((TextView) findViewById(R.id.tv_software_manager_deal)).setBackgroundResource(R.drawable.bg_select_button_circle_bg);
        ((LottieAnimationView) findViewById(R.id.animation_view)).setVisibility(View.VISIBLE);
    }

    /**
     * The opposite of enableDeleteButton: the button stops accepting clicks, gets the unselected
     * background, and the animation is hidden.
     */
    private void disableDeleteButton() {
        ((TextView) findViewById(R.id.tv_software_manager_deal)).setClickable(false);
        ((TextView) findViewById(R.id.tv_software_manager_deal)).setBackgroundResource(R.drawable.bg_unselect_button_circle_bg);
        ((LottieAnimationView) findViewById(R.id.animation_view)).setVisibility(View.GONE);
    }

    @Override
    public void onNoneSelected() { disableDeleteButton(); }

    @Override
    public void onSomeSelected() { enableDeleteButton(); }

    /**
     * Starts one ACTION_DELETE intent per selected item, in list order. With two items selected,
     * two uninstall prompts are launched one after the other; with none selected, nothing happens.
     */
    private void uninstallSelected() {
        for (SoftwareInfoBean item : appItems) {
            if (item.getSelectStatue()) {
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.getPackName())));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A single handler serves the activity views and both dialog buttons. Title finishes the
        // screen, the delete button shows the dialog, cancel dismisses it, uninstall runs
        // uninstallSelected, and a null view or unknown id does nothing.
        Integer id = v == null ? null : v.getId();
        if (id == null || id != R.id.software_manager_title) {
            if (id == null || id != R.id.tv_software_manager_deal) {
                if (id == null || id != R.id.tv_cancel) { if (id != null && id == R.id.tv_uninstall) uninstallSelected(); }
                else getUninstallDialog().dismiss();
            } else getUninstallDialog().show();
        } else finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.software_manager_title).setOnClickListener(this);
        findViewById(R.id.tv_software_manager_deal).setOnClickListener(this);
        PackageManager packageManager = getPackageManager();
        // Reading the lazy here is what triggers the package query, which uses this activity as
        // its context.
        for (PackageInfo info : (List<PackageInfo>) installedPackages.getValue()) {
            // The size shown is the length of the APK file at sourceDir, formatted for display by
            // the platform Formatter.
            appItems.add(new SoftwareInfoBean(info.packageName, info.applicationInfo.loadLabel(packageManager).toString(),
                    AppInfoRepository.iconBytes(packageManager, info.applicationInfo),
                    Formatter.formatFileSize(this, new File(info.applicationInfo.sourceDir).length())));
        }
        SoftwareManagerAdapter softwareAdapter = (SoftwareManagerAdapter) adapter.getValue();
        softwareAdapter.setData(this, appItems);
        ((RecyclerView) findViewById(R.id.software_manager_rec)).setAdapter(softwareAdapter);
        // The button starts disabled because no item is selected when the list is first shown.
        disableDeleteButton();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, so the filter needs this scheme or no
        // removal broadcast would match.
        filter.addDataScheme("package");
        registerReceiver((BroadcastReceiver) receiver.getValue(), filter);
    }

    protected void onDestroy() {
        // Unregisters the same lazily created receiver that onCreate registered, before the base
        // class finishes destroying the activity.
        unregisterReceiver((BroadcastReceiver) receiver.getValue());
        super.onDestroy();
    }

    public SoftwareManagerActivity() {
        super(R.layout.activity_software_manager);
        // The adapter is built on first read through the shared AppAdapterFactory function.
        adapter = LazyKt.lazy(AppAdapterFactory.instance);
        installedPackages = LazyKt.lazy(new Function0<List<PackageInfo>>() {
            @Override
            public final List<PackageInfo> invoke() {
                // Deferred until first read in onCreate, by which point the activity is usable as
                // a Context.
                return PackageUtils.getInstalledPackages(SoftwareManagerActivity.this);
            }
        });
    }

    public static final class Companion {
        private Companion() {}

        /**
         * NEW_TASK allows a non-Activity context to launch this screen. The caller is finished
         * only when requested, when it is an Activity, and when it is not already finishing.
         */
        public final void start(Context context, boolean finishCurrent) {
            Intent intent = new Intent(context, SoftwareManagerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (finishCurrent && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) activity.finish();
            }
        }
    }

    public final class UninstallReceiver extends BroadcastReceiver {

        public UninstallReceiver() {
            super();
        }

        /**
         * Runs for any package removed, not only the one chosen here: it logs, dismisses the
         * dialog if it is showing, and closes the screen.
         */
        public void onReceive(Context context, Intent intent) {
            LogUtils.print("UnInstallAppBroadcast-onReceive");
            if (getUninstallDialog().isShowing()) getUninstallDialog().dismiss();
            finish();
        }
    }
}
