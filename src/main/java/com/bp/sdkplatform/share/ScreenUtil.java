/*
 * Static queries over a Context's current configuration, display metrics and window flags. Nothing
 * is cached, so each call reflects the state at that moment, for example after a rotation.
 */
package com.bp.sdkplatform.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

/**
 * 屏幕信息。
 */
public class ScreenUtil {

    /**
     * 是否平板：屏幕尺寸类别为 large 或更大。
     */
    public static boolean isTabletDevice(Context context) {
        // The mask keeps only the size bits of screenLayout; the size constants rise in order, so
        // both large and xlarge pass the >= test.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 屏幕宽度（像素，随横竖屏变化）。
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素，随横竖屏变化）。
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 是否全屏：context 是 Activity 且其窗口带 FLAG_FULLSCREEN。
     */
    public static boolean isFullScreen(Context context) {
        // Only an Activity has a window whose flags can be read; application or service contexts
        // report false.
        if (!(context instanceof Activity)) {
            return false;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * 状态栏高度（像素），取不到时为 0。
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; getIdentifier returns 0 when no such resource
        // exists, which leads to the 0 fallback.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * 当前是否横屏。
     */
    public static boolean isOrientationLandscape(Context context) {
        // Portrait, square and undefined orientations all give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
