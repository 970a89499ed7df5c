/*
 * Shows a full-screen, transparent dialog with share, minimize and back actions. onCreate inflates
 * the layout, configures the window and routes every clickable view to onClick. Each action view
 * calls the matching MoreActionListener method and then dismisses the dialog; a tap on the parent
 * layout only dismisses it. The listener must be set through setActionListener before any action
 * view is clicked, because onClick calls it without a null check.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;

//更多对话框，包含更多按钮内显示的内容
public class RoomMoreDialog2 extends AppCompatDialog implements View.OnClickListener {

    private TextView shareView;
    private TextView miniView;
    private TextView backView;
    private LinearLayout parentLayout;
    private Context context;
    private MoreActionListener actionListener;

    public RoomMoreDialog2(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stretches the window to match-parent in both directions, hides the status bar with
     * FLAG_FULLSCREEN, and clears the decor view's padding and background so the layout alone
     * draws the dialog.
     */
    private void configureWindow() {
        Window window = this.getWindow();
        if (window != null) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                    , WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // On Android P and later, content may extend into the display cutout on the short
            // edges, and the layout goes behind the system bars while keeping stable insets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // Applies the match-parent size on every API level; on P and later the attributes have
            // already been applied once above.
            window.setAttributes(lp);
        }
    }

    public void setActionListener(MoreActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Any view id other than these four is ignored, so the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                actionListener.onBackClick();
                dismiss();
                break;
            case R.id.tv_share:
                actionListener.onShareClick();
                dismiss();
                break;
            case R.id.tv_mini:
                actionListener.onMiniClick();
                dismiss();
                break;
            // Tapping the background layout closes the dialog without notifying the listener.
            case R.id.layout_parent:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_more_popup);
        setCancelable(true);
        // Runs after setContentView so the window already holds the inflated layout when it is
        // resized.
        configureWindow();

        shareView = findViewById(R.id.tv_share);
        miniView = findViewById(R.id.tv_mini);
        backView = findViewById(R.id.tv_back);
        parentLayout = findViewById(R.id.layout_parent);

        //监听
        shareView.setOnClickListener(this);
        miniView.setOnClickListener(this);
        backView.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
    }

    /**
     * The dialog calls exactly one of these methods per action click, always before it dismisses
     * itself.
     */
    public interface MoreActionListener {
        void onShareClick();

        void onMiniClick();

        void onBackClick();
    }
}
