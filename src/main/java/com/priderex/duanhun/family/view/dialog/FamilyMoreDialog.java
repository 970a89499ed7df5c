/*
 * Builds a small vertical menu in code with three entries for one FamilyInfo, and places its
 * window at the top end of the screen just below the anchor view. Each entry passes this dialog
 * and the family to MoreActionListener, so the listener decides what to open and whether to
 * dismiss; without a listener the taps do nothing. The third entry's text depends on isApplyQuit:
 * true gives the cancel text, otherwise the leave text.
 */
package com.priderex.duanhun.family.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;

/**
 * The "more" menu of the family home: the family ranking, the family rules and leaving the family
 * (withdrawing a pending leave request), shown under the title bar button that opened it.
 */
public class FamilyMoreDialog extends AppCompatDialog {

    private final FamilyInfo familyInfo;
    private final View anchor;
    /**
     * The click lambdas read this field at tap time, so it can be set before or after show().
     */
    private MoreActionListener moreActionListener;

    /**
     * familyInfo and anchor may be null: a null family gives the leave text, and a null anchor
     * leaves the window at the top of the screen.
     */
    public FamilyMoreDialog(Context context, FamilyInfo familyInfo, View anchor) {
        super(context, R.style.MainDialog);
        this.familyInfo = familyInfo;
        this.anchor = anchor;
    }

    public void setMoreActionListener(MoreActionListener listener) {
        this.moreActionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        menu.addView(item("家族排行", v -> {
            if (moreActionListener != null) {
                moreActionListener.onRankClick(this, familyInfo);
            }
        }));
        menu.addView(item("家族规则", v -> {
            if (moreActionListener != null) {
                moreActionListener.onRuleClick(this, familyInfo);
            }
        }));
        // With a null family this is false, so the entry reads as leaving, and the listener still
        // receives null.
        boolean applyQuit = familyInfo != null && familyInfo.isApplyQuit();
        menu.addView(item(applyQuit ? getContext().getString(R.string.family_cancel_exit) : "退出家族", v -> {
            if (moreActionListener != null) {
                moreActionListener.onExitClick(this, familyInfo);
            }
        }));
        setContentView(menu);
        // A touch outside the menu cancels it, as with a popup.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the white menu show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // TOP | END puts the menu in the top right corner in left-to-right layouts; y then
            // moves it down.
            params.gravity = Gravity.TOP | Gravity.END;
            if (anchor != null) {
                int[] location = new int[2];
                // Screen coordinates of the anchor. For example, an anchor at y 60 px with a
                // height of 48 px sets the window's y to 108 px.
                anchor.getLocationOnScreen(location);
                params.y = location[1] + anchor.getHeight();
            }
            window.setAttributes(params);
        }
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        // 12 dp in pixels. For example, at density 3.0 this is 36 px, giving 36 px of padding at
        // top and bottom and 72 px at the sides.
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setTextColor(Color.BLACK);
        item.setText(text);
        item.setOnClickListener(listener);
        return item;
    }

    public interface MoreActionListener {
        void onRankClick(DialogInterface dialog, FamilyInfo familyInfo);

        void onRuleClick(DialogInterface dialog, FamilyInfo familyInfo);

        void onExitClick(DialogInterface dialog, FamilyInfo familyInfo);
    }
}
