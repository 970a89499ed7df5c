/*
 * Chat-hall screen that hosts one PublicChatHallFragment in fl_container, with back and more
 * buttons. The more button opens a popup menu whose two items start the related-to-me screen or a
 * help web page, dismissing the menu each time. The system back press goes to the fragment first.
 * A blacklisted user only gets a toast; the screen is still built.
 */
package com.priderex.duanhun.public_chat_hall.activity;

import popup.widget.menu.PopupMenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.xinyue.R;
import com.priderex.duanhun.chathall.fragment.PublicChatHallFragment;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_library.utils.ToastUtils;

/**
 * 聊天大厅
 */
public class PublicChatHallHomeActivity extends BaseActivity {

    private PublicChatHallFragment homeFragment;
    private PopupMenu popupMenu;

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallHomeActivity.class);
        // SINGLE_TOP reuses the activity if it is already on top of the task instead of stacking a
        // new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_chat_hall);
        // init runs after setContentView because it looks up views from that layout.
        init();
    }

    protected void init() {
        initTitleBar("聊天大厅");
        findView(R.id.ib_back).setOnClickListener(view -> onBackClick(view));
        findView(R.id.ib_more).setOnClickListener(view -> showMenu(view));
        // commitAllowingStateLoss avoids an exception if the state has already been saved. The tag
        // lets the fragment be looked up by class name, so a recreated screen keeps the restored one.
        homeFragment = (PublicChatHallFragment) getSupportFragmentManager()
                .findFragmentByTag(PublicChatHallFragment.class.getSimpleName());
        if (homeFragment == null) {
            homeFragment = PublicChatHallFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, homeFragment, PublicChatHallFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
        initPopupMenu();

        // The blacklist check only shows a toast; the fragment and menu are set up regardless.
        if(PublicChatHallDataManager.get().isInBlacklist()) {
            ToastUtils.showToast("您因违规暂无法进入聊天大厅，有疑问请联系客服");
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; the default back behavior runs only when it returns
        // false.
        if (!homeFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The title back button finishes directly, skipping the fragment's back handling.
     */
    private void onBackClick(View view) {
        finish();
    }

    private void showMenu(View view) {
        // The last two offsets, -15 dp and 15 dp, are converted to pixels so placement is the same
        // across screen densities.
        popupMenu.showAtAnchorView(view, 2, 4, UIUtil.dip2px(this, -15), UIUtil.dip2px(this, 15));
    }

    private void initPopupMenu() {
        // The menu dims fl_container behind it, can be closed by touching outside, and has a fixed
        // size of 130 by 108 dp.
        popupMenu = new PopupMenu(this).setContentView(R.layout.menu_public_chat_hall_home)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView((ViewGroup) findViewById(R.id.fl_container))
                .setWidth(UIUtil.dip2px(this, 130))
                .setHeight(UIUtil.dip2px(this, 108))
                .apply();
        // Both menu items are routed to this activity's onClick.
        popupMenu.findViewById(R.id.tv_related_to_me).setOnClickListener(this);
        popupMenu.findViewById(R.id.tv_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_related_to_me) {
            PublicChatHallRelatedToMeActivity.start(this);
            popupMenu.dismiss();
        } else if (id == R.id.tv_help) {
            CommonWebViewActivity.start(this, UriProvider.getPublicChatHallHelpUrl());
            popupMenu.dismiss();
        }
    }

}
