// Stand-in for ImmersionBar (old com.gyf.immersionbar API; not served for the support library): sets
// the activity window's status and navigation bar colours, their dark icons, and hides bars, on init().
// The content is laid out under a transparent status bar unless a status bar colour is given.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private final Window window;
    private int statusBarColor = Color.TRANSPARENT;
    private int navigationBarColor = Color.BLACK;
    private int navigationBarColorTransform = Color.BLACK;
    /**
     * Fixed at 0 with no setter, unlike the library, which sets it through
     * navigationBarAlpha(float); with a = 0, blend gives each channel as red(color) * 1 +
     * red(toColor) * 0, so the navigation bar keeps navigationBarColor and the transform colour
     * has no effect.
     */
    private float navigationBarAlpha = 0f;
    private boolean statusBarDarkFont;
    private boolean navigationBarDarkIcon;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    /**
     * Each call builds a fresh instance with default settings. The library instead keeps one
     * instance per activity, so settings from an earlier chain on the same activity carry over
     * there but not here.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        navigationBarColor = ContextCompat.getColor(activity, navigationBarColorRes);
        return this;
    }

    /** The colour the navigation bar colour is blended towards by the navigation bar alpha. */
    public ImmersionBar navigationBarColorTransform(int navigationBarColorTransformRes) {
        navigationBarColorTransform = ContextCompat.getColor(activity, navigationBarColorTransformRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        statusBarDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean isDarkIcon) {
        navigationBarDarkIcon = isDarkIcon;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(blend(navigationBarColor, navigationBarColorTransform, navigationBarAlpha));

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (statusBarColor == Color.TRANSPARENT) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (statusBarDarkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (navigationBarDarkIcon && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        switch (barHide) {
            case FLAG_HIDE_STATUS_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            default:
                break;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Clears the system UI flags init set, so hidden bars show again. */
    public void destroy() {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private static int blend(int color, int toColor, float alpha) {
        float a = Math.max(0f, Math.min(1f, alpha));
        int r = (int) (Color.red(color) * (1 - a) + Color.red(toColor) * a);
        int g = (int) (Color.green(color) * (1 - a) + Color.green(toColor) * a);
        int b = (int) (Color.blue(color) * (1 - a) + Color.blue(toColor) * a);
        return Color.argb(Color.alpha(color), r, g, b);
    }
}
