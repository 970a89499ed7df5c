/*
 * Builds a bottom action sheet entirely in code. It starts with four share-platform rows, then
 * copy-link, share-to-friend, report and delete rows chosen by the flags, and ends with a cancel
 * row that is always last. The setters only store values and onCreate reads them. A Dialog runs
 * onCreate once, before it is first shown, so the setters must be called before show(), and later
 * changes do not rebuild the rows. Every row is made by item(), which dismisses the sheet before
 * running the row's action, so a tap with no callback set just closes it.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share sheet with more actions: the four share platforms, sharing to a friend in the app, copying
 * the link (type 4, a web page), reporting and deleting (when made visible) and cancel. Each item
 * closes the sheet and goes to the DialogCallback.
 */
public class MoreDialog extends AppCompatDialog {

    /**
     * Only compared with 4 in onCreate; any other value gives the same rows.
     */
    private int type;
    private boolean reportVisible;
    private boolean deleteVisible;
    private boolean extraOptionVisible;
    private DialogCallback callback;

    public MoreDialog(@NonNull Context context) {
        super(context, R.style.MainDialog);
    }

    /**
     * Where the sheet is opened from; 4 (a web page) offers copying the link instead of sharing to
     * a friend.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setReportVisible(boolean reportVisible) {
        this.reportVisible = reportVisible;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    /**
     * Whether the copy-link item is offered (always on a web page, type 4).
     */
    public void setExtraOptionVisible(boolean extraOptionVisible) {
        this.extraOptionVisible = extraOptionVisible;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        addPlatform(sheet, "微信", Wechat.NAME);
        addPlatform(sheet, "朋友圈", WechatMoments.NAME);
        addPlatform(sheet, "QQ", QQ.NAME);
        addPlatform(sheet, "QQ空间", QZone.NAME);
        // Copy link and share-to-friend depend on type together. Type 4 gives copy link and no
        // share-to-friend. Any other type gives share-to-friend, plus copy link only when
        // extraOptionVisible is set.
        if (type == 4 || extraOptionVisible) {
            sheet.addView(item("复制链接", v -> {
                if (callback != null) {
                    callback.onCopyClick();
                }
            }));
        }
        if (type != 4) {
            sheet.addView(item("分享给好友", v -> {
                if (callback != null) {
                    callback.onShareToFriendClick();
                }
            }));
        }
        if (reportVisible) {
            sheet.addView(item("举报", v -> {
                if (callback != null) {
                    callback.onReportClick();
                }
            }));
        }
        if (deleteVisible) {
            sheet.addView(item("删除", v -> {
                if (callback != null) {
                    callback.onDeleteClick();
                }
            }));
        }
        // Added unconditionally and after every other row, so cancel always sits at the bottom of
        // the sheet.
        sheet.addView(item("取消", v -> {
            if (callback != null) {
                callback.onCancelClick();
            }
        }));
        setContentView(sheet);
        setCanceledOnTouchOutside(true);
        // The window settings make the sheet full width and as tall as its rows, and pin it to the
        // bottom edge. The transparent window background lets only the sheet's white background
        // show.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void addPlatform(LinearLayout sheet, String label, String platformName) {
        sheet.addView(item(label, v -> {
            if (callback != null) {
                // The Platform is looked up by name from ShareSDK when the row is tapped, not when
                // it is built.
                callback.onShareClick(ShareSDK.getPlatform(platformName));
            }
        }));
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        // 14 dp in pixels, truncated by the cast: at density 2.75 that is 38.5, giving 38 px on
        // every side.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.BLACK);
        item.setText(text);
        item.setOnClickListener(v -> {
            // Dismiss runs before the row's own listener, so the sheet is closed even when no
            // callback is set or the callback throws.
            dismiss();
            listener.onClick(v);
        });
        return item;
    }

    /**
     * What the sheet's items do; a screen handles the ones it offers, the rest do nothing.
     */
    public interface DialogCallback {
        default void onShareClick(Platform platform) {
        }

        default void onShareToFriendClick() {
        }

        default void onReportClick() {
        }

        default void onDeleteClick() {
        }

        default void onCopyClick() {
        }

        default void onCancelClick() {
        }
    }
}
