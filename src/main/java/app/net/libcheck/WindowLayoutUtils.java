/*
 * Sizes, positions and styles Android windows and views through static methods that keep no
 * fields, so nothing is shared between calls. The view helpers pass each size through
 * OooO0OO.OooO00o and rebuild the view's layout params as RelativeLayout.LayoutParams, whose rules
 * only a RelativeLayout parent honours. The value -1 marks an argument as unset and also picks
 * which parent edge the view is anchored to. The window helpers set flags, system UI visibility
 * masks and bar colours, and the two settings-driven variants fall back to applyStatusBarTint when
 * anything throws. startBackgroundVideo plays a video in a view, showing a still frame as
 * background until the video renders and starting playback again on completion.
 */
package app.net.libcheck;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.utils.OooO0OO;
import com.chuanglan.shanyan_sdk.utils.Oooo000;
import com.chuanglan.shanyan_sdk.view.OooO00o;

import java.util.HashMap;

/**
 * Every method works only on its arguments, so calls may come in any order, but a later call on
 * the same window or view overwrites what an earlier one set.
 */
public class WindowLayoutUtils {
    /**
     * Makes the status bar transparent with content drawn beneath it on Lollipop and later, makes
     * it translucent on KitKat, and does nothing on older releases. An exception is printed and
     * passed with a tag to Oooo000.OooO0Oo instead of being thrown, which lets both
     * settings-driven tint methods call this as their fallback.
     */
    public static void applyStatusBarTint(Window window) {
        try {
            int version = Build.VERSION.SDK_INT;
            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                // With the translucent flag set, setStatusBarColor below would have no effect, so
                // it has to be cleared first.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // LAYOUT_FULLSCREEN lets the content extend under the status bar, so the
                // transparent bar shows that content through it.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                if (version >= Build.VERSION_CODES.M) {
                    // setSystemUiVisibility replaces the whole mask, so this call must repeat
                    // LAYOUT_FULLSCREEN and add LIGHT_STATUS_BAR.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // Returning here keeps the KitKat branch below from adding back the translucent
                // flag that was just cleared.
                return;
            }
            if (version >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Oooo000.OooO0Oo("ExceptionShanYanTask", "initSystemBarTint Exception_e=", e);
        }
    }

    /**
     * Replaces the decor view's whole system UI visibility mask with 3847, or with 7942 on KitKat
     * and later, so no bits set earlier survive. Exceptions are printed and swallowed.
     */
    public static void setFullScreenImmersive(Activity activity) {
        try {
            int uiOptions = 3847;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = 7942;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resizes and positions the activity's own window. Width and height pass through
     * OooO0OO.OooO00o, while x and y are used as given. When isBottom is true, gravity becomes
     * BOTTOM and y is ignored. Otherwise y is set and the window keeps its existing gravity.
     * Nothing is caught, so a failure reaches the caller.
     */
    public static void setDialogWindowLayout(Activity activity, int width, int height,
            int x, int y, boolean isBottom) {
        Window dialogWindow = activity.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = OooO0OO.OooO00o(activity.getApplicationContext(), width);
        lp.height = OooO0OO.OooO00o(activity.getApplicationContext(), height);
        lp.x = x;
        if (isBottom) {
            lp.gravity = Gravity.BOTTOM;
        } else {
            lp.y = y;
        }
        // The attributes object was edited in place, and this call is what makes the window apply
        // the change.
        dialogWindow.setAttributes(lp);
    }

    /**
     * Writes both converted dimensions into the view's existing layout params, so the params keep
     * their type and any rules or margins they already held. A view without layout params gives
     * null here, and the exception is printed and swallowed, leaving the view unchanged.
     */
    public static void setViewSize(Context context, View view, int width, int height) {
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = OooO0OO.OooO00o(context, height);
            layoutParams.width = OooO0OO.OooO00o(context, width);
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a wrap-content view in a RelativeLayout, with -1 in leftMargin or bottomMargin
     * meaning unset. An unset left margin centres the view horizontally, and an unset bottom
     * margin anchors it to the top. topMargin is read only when bottomMargin is -1, so it is
     * dropped whenever a bottom margin is given. Example: leftMargin=-1, topMargin=30,
     * bottomMargin=12 gives margins (0, 0, 0, converted 12) with ALIGN_PARENT_BOTTOM and
     * CENTER_HORIZONTAL. Nothing is caught, so a view without layout params throws to the caller.
     */
    public static void layoutViewWithMargins(
            Context context,
            View view,
            int leftMargin,
            int topMargin,
            int bottomMargin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The current params are switched to WRAP_CONTENT in place before they are copied, so the
        // copy below starts with those sizes.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // This constructor copies only width and height, so any margins the view had start again
        // at zero and only the branch below sets them.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        // All three values are converted up front, even when one is -1, but a converted -1 is
        // never used because each branch reads only the margins whose raw value is not -1.
        int topMarginPx = OooO0OO.OooO00o(context, topMargin);
        int leftMarginPx = OooO0OO.OooO00o(context, leftMargin);
        int bottomMarginPx = OooO0OO.OooO00o(context, bottomMargin);
        // The four branches cover every combination of the two markers, so exactly one set of
        // margins applies, and below, exactly one pair of rules.
        if (leftMargin == -1 && bottomMargin == -1) {
            marginLayoutParams.setMargins(0, topMarginPx, 0, 0);
        } else if (leftMargin == -1 && bottomMargin != -1) {
            marginLayoutParams.setMargins(0, 0, 0, bottomMarginPx);
        } else if (leftMargin != -1 && bottomMargin == -1) {
            marginLayoutParams.setMargins(leftMarginPx, topMarginPx, 0, 0);
        } else if (leftMargin != -1 && bottomMargin != -1) {
            marginLayoutParams.setMargins(leftMarginPx, 0, 0, bottomMarginPx);
        }
        // The new RelativeLayout.LayoutParams copies size and margins but no rules, so any rules
        // from the view's earlier params are dropped.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        // Each rule pair matches its margin branch above: a top margin comes only with
        // ALIGN_PARENT_TOP and a bottom margin only with ALIGN_PARENT_BOTTOM, so the margin always
        // pushes away from the edge the view is anchored to.
        if (leftMargin == -1 && bottomMargin == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (leftMargin == -1 && bottomMargin != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (leftMargin != -1 && bottomMargin == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (leftMargin != -1 && bottomMargin != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Places a wrap-content view and sizes a separate ImageView, with -1 in topMargin or
     * rightMargin meaning unset. An unset top margin centres the view vertically. A right margin
     * anchors the view to the right edge and drops leftMargin; otherwise the view is anchored left
     * using leftMargin. Example: leftMargin=16, topMargin=8, rightMargin=-1 gives margins
     * (converted 16, converted 8, 0, 0) with ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT.
     */
    public static void layoutViewWithImage(
            Context context,
            View view,
            int leftMargin,
            int topMargin,
            int rightMargin,
            int width,
            int height,
            ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        int topMarginPx = OooO0OO.OooO00o(context, topMargin);
        int leftMarginPx = OooO0OO.OooO00o(context, leftMargin);
        int rightMarginPx = OooO0OO.OooO00o(context, rightMargin);
        if (topMargin == -1 && rightMargin == -1) {
            marginLayoutParams.setMargins(leftMarginPx, 0, 0, 0);
        } else if (topMargin == -1 && rightMargin != -1) {
            marginLayoutParams.setMargins(0, 0, rightMarginPx, 0);
        } else if (topMargin != -1 && rightMargin == -1) {
            marginLayoutParams.setMargins(leftMarginPx, topMarginPx, 0, 0);
        } else if (topMargin != -1 && rightMargin != -1) {
            marginLayoutParams.setMargins(0, topMarginPx, rightMarginPx, 0);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        // The image is sized on its own existing params. Each dimension that is -1 becomes
        // WRAP_CONTENT, and any other value passes through OooO0OO.OooO00o.
        ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
        if (height != -1) {
            imageLayoutParams.height = OooO0OO.OooO00o(context, height);
        } else {
            imageLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (width != -1) {
            imageLayoutParams.width = OooO0OO.OooO00o(context, width);
        } else {
            imageLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        imageView.setLayoutParams(imageLayoutParams);
        if (topMargin == -1 && rightMargin == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if (topMargin == -1 && rightMargin != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if (topMargin != -1 && rightMargin == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (topMargin != -1 && rightMargin != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Lays out a view that spans its parent's width, anchored by the -1 markers in leftMargin and
     * bottomMargin exactly as in layoutViewWithMargins. A height other than -1 replaces
     * WRAP_CONTENT, and a sideGap other than -1 replaces MATCH_PARENT as a fixed width. Example:
     * leftMargin=10, topMargin=40, bottomMargin=-1, sideGap=-1 first sets margins (converted 10,
     * converted 40, 0, 0). Left and right then both become converted 47, and the rules are
     * ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT.
     */
    public static void layoutMatchWidth(
            Context context,
            View view,
            int leftMargin,
            int topMargin,
            int bottomMargin,
            int sideGap,
            int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        int topMarginPx = OooO0OO.OooO00o(context, topMargin);
        int leftMarginPx = OooO0OO.OooO00o(context, leftMargin);
        int bottomMarginPx = OooO0OO.OooO00o(context, bottomMargin);
        if (leftMargin == -1 && bottomMargin == -1) {
            marginLayoutParams.setMargins(0, topMarginPx, 0, 0);
        } else if (leftMargin == -1 && bottomMargin != -1) {
            marginLayoutParams.setMargins(0, 0, 0, bottomMarginPx);
        } else if (leftMargin != -1 && bottomMargin == -1) {
            marginLayoutParams.setMargins(leftMarginPx, topMarginPx, 0, 0);
        } else if (leftMargin != -1 && bottomMargin != -1) {
            marginLayoutParams.setMargins(leftMarginPx, 0, 0, bottomMarginPx);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        if (height != -1) {
            relativeLayoutParams.height = OooO0OO.OooO00o(context, height);
        }
        // Without an explicit width the view fills the parent minus fixed side margins
        if (sideGap != -1) {
            relativeLayoutParams.width = OooO0OO.OooO00o(context, sideGap);
        } else {
            // This runs after the margin branch above, so it overwrites any left margin set there,
            // while the top and bottom margins survive.
            relativeLayoutParams.leftMargin = OooO0OO.OooO00o(context, 47.0f);
            relativeLayoutParams.rightMargin = OooO0OO.OooO00o(context, 47.0f);
        }
        if (leftMargin == -1 && bottomMargin == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (leftMargin == -1 && bottomMargin != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (leftMargin != -1 && bottomMargin == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (leftMargin != -1 && bottomMargin != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Pads a RelativeLayout and positions it so that its content, rather than its outer edge,
     * lands at leftMargin and topMargin. Each margin has the matching padding subtracted, so
     * margin plus padding equals the converted offset that was asked for. A padding larger than
     * that offset gives a negative margin. The four padding values are applied even when -1,
     * because only the two margins are checked for that marker.
     */
    public static void setLayoutPadding(
            Context context,
            RelativeLayout layout,
            int paddingLeft,
            int paddingTop,
            int paddingRight,
            int paddingBottom,
            int leftMargin,
            int topMargin) {
        try {
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            // If the params are missing or of another type, this line or the next throws before
            // setPadding runs, and the catch leaves the layout untouched.
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(relativeLayoutParams);
            int paddingLeftPx = OooO0OO.OooO00o(context, paddingLeft);
            int paddingTopPx = OooO0OO.OooO00o(context, paddingTop);
            int paddingRightPx = OooO0OO.OooO00o(context, paddingRight);
            int paddingBottomPx = OooO0OO.OooO00o(context, paddingBottom);
            int leftMarginPx = OooO0OO.OooO00o(context, leftMargin);
            int topMarginPx = OooO0OO.OooO00o(context, topMargin);
            layout.setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx);
            if (leftMargin != -1 && topMargin != -1) {
                // Example: a converted leftMargin of 60 and a converted paddingLeft of 12 give a
                // left margin of 48, so the content starts 48 + 12 = 60 from the parent's left.
                marginLayoutParams.setMargins(leftMarginPx - paddingLeftPx, topMarginPx - paddingTopPx, 0, 0);
            } else if (leftMargin != -1 && topMargin == -1) {
                marginLayoutParams.setMargins(leftMarginPx - paddingLeftPx, 0, 0, 0);
            } else if (leftMargin == -1 && topMargin != -1) {
                marginLayoutParams.setMargins(0, topMarginPx - paddingTopPx, 0, 0);
            } else {
                marginLayoutParams.setMargins(0, 0, 0, 0);
            }
            RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(marginLayoutParams);
            // The layout is always aligned left. topMargin decides between top anchoring and
            // vertical centring, and with leftMargin at -1 the only horizontal offset is the
            // padding.
            if (topMargin != -1) {
                relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                relativeLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layout.setLayoutParams(relativeLayoutParams2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions the view held by settings using fresh RelativeLayout.LayoutParams, so any earlier
     * params on that view are discarded. The four margins are used as given, while width and
     * height pass through OooO0OO.OooO00o unless they are -1. The horizontal and vertical values
     * from settings are each added as a rule verb. Exceptions, including a null view, are printed
     * and swallowed.
     */
    public static void setCustomView(Context context, CustomViewSettings settings) {
        try {
            Oooo000.OooO0OO("UIShanYanTask", "clCustomViewSetting", settings);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(settings.getMarginLeft(), settings.getMarginTop(),
                    settings.getMarginRight(), settings.getMarginBottom());
            // The two-argument constructor already set WRAP_CONTENT for both; width is reset to
            // MATCH_PARENT here as the default that a -1 width keeps.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (-1 != settings.getWidth()) {
                layoutParams.width = OooO0OO.OooO00o(context, settings.getWidth());
            }
            if (-1 != settings.getHeight()) {
                layoutParams.height = OooO0OO.OooO00o(context, settings.getHeight());
            }
            layoutParams.addRule(settings.getHorizontalRule());
            layoutParams.addRule(settings.getVerticalRule());
            settings.getView().setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles the status and navigation bars from the privacy fields of settings in three stages,
     * and each later setSystemUiVisibility call replaces the mask set before it. A bar colour of
     * -1 selects a transparent status bar with content drawn beneath it. Any other colour is
     * applied to both bars on Lollipop and later and has no effect below that. A transparent
     * navigation bar is handled last and is OR-ed into whatever mask is current. On any exception
     * applyStatusBarTint runs and sets its own flags and mask over what was applied before the
     * failure.
     */
    public static void applyPrivacySystemBarTint(Window window, AgreementSettings settings) {
        try {
            if (settings.isPrivacyFullScreen()) {
                // FLAG_FULLSCREEN is cleared explicitly so that an earlier full-screen setting
                // does not persist.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            int version = Build.VERSION.SDK_INT;
            // On Lollipop and later with a bar colour of -1, this mask is replaced again below, so
            // it lasts only in the coloured case and below Lollipop.
            if (version >= Build.VERSION_CODES.M && settings.isPrivacyLightStatusBar()) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            if (-1 == settings.getPrivacyBarColor()) {
                if (version >= Build.VERSION_CODES.LOLLIPOP) {
                    // Clearing both translucent flags lets the colours below be drawn.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    if (version >= Build.VERSION_CODES.M) {
                        // Example on Android M with isPrivacyLightStatusBar false and a bar colour
                        // of -1: the final mask is LAYOUT_FULLSCREEN | LIGHT_STATUS_BAR, and it
                        // also gains LAYOUT_HIDE_NAVIGATION when the navigation bar is set
                        // transparent.
                        if (settings.isPrivacyLightStatusBar()) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        } else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else if (version >= Build.VERSION_CODES.KITKAT) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            } else if (version >= Build.VERSION_CODES.LOLLIPOP) {
                // After these four calls translucent navigation stays set, translucent status is
                // off and bar backgrounds are drawn, so the status bar colour below takes effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(settings.getPrivacyBarColor());
                window.setNavigationBarColor(settings.getPrivacyBarColor());
            }
            // This runs after either colour branch, so when both a colour and a transparent
            // navigation bar are configured, the navigation colour just set is replaced by
            // transparent.
            if (version >= Build.VERSION_CODES.LOLLIPOP && settings.isPrivacyNavBarTransparent()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.TRANSPARENT);
                // The current mask is read and LAYOUT_HIDE_NAVIGATION is OR-ed in, so the
                // status-bar bits chosen above are kept.
                int flags = window.getDecorView().getSystemUiVisibility();
                window.getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Oooo000.OooO0Oo("ExceptionShanYanTask", "initPrivacySystemBarTint Exception_e=", e);
            applyStatusBarTint(window);
        }
    }

    public static void startBackgroundVideo(final OooO00o videoView,
            Context context,
            String videoPath) {
        Bitmap frame = null;
        try {
            Uri videoUri = Uri.parse(videoPath);
            videoView.setVideoURI(videoUri);
            videoView.setVisibility(View.VISIBLE);
            // The first frame is shown as background until playback starts rendering
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                try {
                    if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
                        retriever.setDataSource(videoPath, new HashMap());
                    } else {
                        retriever.setDataSource(context, videoUri);
                    }
                    frame = retriever.getFrameAtTime();
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        retriever.release();
                    } catch (Exception releaseException) {
                        releaseException.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                throw th;
            }
            // When extraction failed, frame is null here and the drawable holds no bitmap.
            videoView.setBackground(new BitmapDrawable(context.getResources(), frame));
            videoView.start();
            // On completion the view is started again, so the video repeats for as long as the
            // view plays.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.start();
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            return false;
                        }
                    });
                }
            });
            // These listeners are attached after start(). The prepared callback installs the info
            // listener that removes the still frame once rendering begins.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            // From the first rendered frame on, the still frame is replaced by a
                            // transparent background.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                videoView.setBackgroundColor(Color.TRANSPARENT);
                                return true;
                            }
                            return true;
                        }
                    });
                }
            });
            // Returning true reports every playback error as handled, so MediaPlayer does not go
            // on to call the completion listener for it, and the restart above does not run after
            // an error.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
            if (frame != null) {
                try {
                    frame.isRecycled();
                } catch (Exception e) {
                    Oooo000.OooO0Oo("ExceptionShanYanTask", "startBgVideo Exception_e=", e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (frame != null) {
                try {
                    frame.isRecycled();
                } catch (Exception recycleException) {
                    Oooo000.OooO0Oo("ExceptionShanYanTask", "startBgVideo Exception_e=", recycleException);
                    recycleException.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (frame != null) {
                try {
                    frame.isRecycled();
                } catch (Exception e) {
                    Oooo000.OooO0Oo("ExceptionShanYanTask", "startBgVideo Exception_e=", e);
                    e.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Anchors the view through the -1 markers in leftMargin and bottomMargin exactly as
     * layoutViewWithMargins does. Width and height each replace WRAP_CONTENT unless they are -1.
     * Example: leftMargin=20, topMargin=50, bottomMargin=-1, width=100, height=-1 gives margins
     * (converted 20, converted 50, 0, 0), a converted width of 100, a wrapped height, and
     * ALIGN_PARENT_TOP with ALIGN_PARENT_LEFT.
     */
    public static void layoutViewAlignedSize(
            Context context,
            View view,
            int leftMargin,
            int topMargin,
            int bottomMargin,
            int width,
            int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        int topMarginPx = OooO0OO.OooO00o(context, topMargin);
        int leftMarginPx = OooO0OO.OooO00o(context, leftMargin);
        int bottomMarginPx = OooO0OO.OooO00o(context, bottomMargin);
        if (leftMargin == -1 && bottomMargin == -1) {
            marginLayoutParams.setMargins(0, topMarginPx, 0, 0);
        } else if (leftMargin == -1 && bottomMargin != -1) {
            marginLayoutParams.setMargins(0, 0, 0, bottomMarginPx);
        } else if (leftMargin != -1 && bottomMargin == -1) {
            marginLayoutParams.setMargins(leftMarginPx, topMarginPx, 0, 0);
        } else if (leftMargin != -1 && bottomMargin != -1) {
            marginLayoutParams.setMargins(leftMarginPx, 0, 0, bottomMarginPx);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        if (height != -1) {
            relativeLayoutParams.height = OooO0OO.OooO00o(context, height);
        }
        if (width != -1) {
            relativeLayoutParams.width = OooO0OO.OooO00o(context, width);
        }
        if (leftMargin == -1 && bottomMargin == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (leftMargin == -1 && bottomMargin != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (leftMargin != -1 && bottomMargin == -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (leftMargin != -1 && bottomMargin != -1) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Follows the same three stages as applyPrivacySystemBarTint but reads the non-privacy fields
     * of settings. It reports failures with its own message before the same applyStatusBarTint
     * fallback.
     */
    public static void applySystemBarTint(Window window, AgreementSettings settings) {
        try {
            if (settings.isFullScreen()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            int version = Build.VERSION.SDK_INT;
            if (version >= Build.VERSION_CODES.M && settings.isLightStatusBar()) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // With -1 on API 21 or 22 the M branch is skipped, so the mask is only
            // LAYOUT_FULLSCREEN before any navigation step.
            if (-1 == settings.getSystemBarColor()) {
                if (version >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    if (version >= Build.VERSION_CODES.M) {
                        if (settings.isLightStatusBar()) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        } else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else if (version >= Build.VERSION_CODES.KITKAT) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            } else if (version >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(settings.getSystemBarColor());
                window.setNavigationBarColor(settings.getSystemBarColor());
            }
            if (version >= Build.VERSION_CODES.LOLLIPOP && settings.isNavBarTransparent()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.TRANSPARENT);
                int flags = window.getDecorView().getSystemUiVisibility();
                window.getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Oooo000.OooO0Oo("ExceptionShanYanTask", "initSystemBarTint config Exception_e=", e);
            applyStatusBarTint(window);
        }
    }
}
