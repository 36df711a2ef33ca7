/*
 * Makes an activity's window draw under the system bars. setImmersive is the only public entry and
 * delegates to setTranslucentWindow. That method does nothing below API 19 and otherwise sets
 * FLAG_LAYOUT_NO_LIMITS. From API 21 it then calls applyNavigationBarPadding; on API 19 and 20 it
 * adds the translucent status flag instead. The code infers a navigation bar by comparing the
 * display's real size with the size available to the app, and reads the bar's thickness from
 * framework dimension resources by name.
 */
package com.dorratia.easyclearassistant.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ImmersiveUtils {

    /**
     * getIdentifier returns 0 for an unknown name, and getDimensionPixelSize then throws
     * Resources.NotFoundException.
     */
    private static int getDimensionByName(Context context, String name) {
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        int sizeOnResource = context.getResources().getDimensionPixelSize(resourceId);
        return sizeOnResource;
    }

    //获取Navigation的高度
    private static int getNavigationBarHeight(Activity activity) {
        // A result of 0 when no bar is detected makes applyNavigationBarPadding return early.
        if (hasNavigationBar(activity)) {
            //navigation_bar_height,虚拟按键的高度
            return getDimensionByName(activity, "navigation_bar_height");
        }
        return 0;
    }

    //获取Navigation的宽度
    private static int getNavigationBarWidth(Activity activity) {
        if (hasNavigationBar(activity)) {
            //navigation_bar_width,虚拟按键的宽度
            return getDimensionByName(activity, "navigation_bar_width");
        }
        return 0;
    }

    //是否存在NavigationBar
    private static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Below API 19 the real metrics are never filled, so both real sizes stay 0, the
        // differences are negative and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // A surplus in either dimension counts as a bar. For example, a real height of 2400 and an
        // app height of 2260 differ by 140 > 0, so the result is true.
        hasNavigationBar = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        return hasNavigationBar;
    }

    //在导航栏位置放一个透明占位 View，并给内容区留出导航栏大小的内边距
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void applyNavigationBarPadding(Activity activity){
        int navigationBarHeight = getNavigationBarHeight(activity);
        int navigationBarWidth = getNavigationBarWidth(activity);
        // Both sizes must be positive: if either dimension resource reads as 0, no view is added
        // and no padding is set.
        if (navigationBarHeight <= 0 || navigationBarWidth <= 0) return;
        View view = new View(activity);

        FrameLayout.LayoutParams layoutParams ;
        // In portrait the placeholder spans the width along the bottom at bar height. In landscape
        // it spans the height at the end edge at bar width.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //如果是竖屏
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,navigationBarHeight);
            layoutParams.gravity = Gravity.BOTTOM;
        } else {
            //如果是横屏
            layoutParams = new FrameLayout.LayoutParams(navigationBarWidth,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.END;
        }
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.TRANSPARENT);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Each call adds one more placeholder view to the decor view, so repeated calls leave
        // several of them in place.
        decorView.addView(view);
        ViewGroup content = decorView.findViewById(android.R.id.content);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //如果是竖屏
            content.setPaddingRelative(0, 0, 0,navigationBarHeight);
        } else {
            //如果是横屏
            content.setPaddingRelative(0, 0, navigationBarWidth,0);
        }
    }


    public static void setImmersive(Activity activity) {
        setTranslucentWindow(activity);
    }


    /**
     * 让窗口布局不受系统栏限制；5.0 以下改用半透明状态栏
     *
     * @param activity
     */
    private static void setTranslucentWindow(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//19版本
            return;
        }
        Window window = activity.getWindow();
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, which is why the
        // navigation-bar padding is applied next.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyNavigationBarPadding(activity);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
