/*
 * A bottom tab that stacks a MainTab with a number badge inflated from maint_tab_red_poin_layout.
 * Selection is passed straight to the inner tab. setNumber shows or hides the badge, writes the
 * count, and forwards the badge's touch down, move and up events to the DropManager singleton.
 */
package com.priderex.duanhun.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.minebex.xinyue.R;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;

/**
 * 底部消息显示角标栏 下面
 */
public class MainRedPointTab extends RelativeLayout {

    private MainTab tab;
    private DropFake numberView;

    public MainRedPointTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainRedPointTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.maint_tab_red_poin_layout, this);
        setGravity(Gravity.CENTER);
        tab = findViewById(R.id.main_tab_msg);
        numberView = findViewById(R.id.msg_number);
    }

    public void setTabSelected(boolean selected) {
        tab.setTabSelected(selected);
    }


    /**
     * Parses the badge text, so it returns at most 99 even when a larger count was set.
     */
    public int getNumber() {
        return Integer.parseInt(numberView.getText());
    }

    /**
     * 设置消息显示角标的具体数量
     */
    @SuppressLint("SetTextI18n")
    public void setNumber(int number) {

        // Zero or negative counts hide the badge, but the text below is still written.
        numberView.setVisibility(number > 0 ? VISIBLE : GONE);

        // Counts above 99 are capped in the display, so 150 shows as 99.
        if (number > 99) {
            numberView.setText("99");
        } else {
            numberView.setText(String.valueOf(number));
        }

        numberView.setTouchListener(new DropFake.ITouchListener() {
            @Override
            public void onDown() {
                // Id 0 and the current badge text are handed to DropManager on each touch down.
                DropManager.getInstance().setCurrentId("0");
                DropManager.getInstance().down(numberView, numberView.getText());
            }

            @Override
            public void onMove(float x, float y) {
                DropManager.getInstance().move(x, y);
            }

            @Override
            public void onUp() {
                DropManager.getInstance().up();
            }
        });
    }
}
