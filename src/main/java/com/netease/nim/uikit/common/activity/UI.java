package com.netease.nim.uikit.common.activity;

import android.support.v7.widget.Toolbar;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the screens that host UIKit parts: a tool bar set up from ToolBarOptions (title,
 * subtitle and a back button), TFragments switched into their container views, and the hook for
 * server-wide broadcasts.
 */
public abstract class UI extends RxAppCompatActivity {

    private Toolbar toolbar;

    /**
     * Sets up the tool bar with the given id from the options. The activity's title follows
     * onto it from then on.
     */
    public void setToolBar(int toolBarId, ToolBarOptions options) {
        toolbar = findViewById(toolBarId);
        if (toolbar == null) {
            return;
        }
        if (options.titleId != 0) {
            toolbar.setTitle(options.titleId);
        } else if (options.titleString != null) {
            toolbar.setTitle(options.titleString);
        }
        if (options.isNeedNavigate) {
            if (options.navigateId != 0) {
                toolbar.setNavigationIcon(options.navigateId);
            }
            toolbar.setNavigationOnClickListener(v -> onNavigateUpClicked());
        }
    }

    /**
     * The tool bar set up by setToolBar, or null.
     */
    public Toolbar getToolBar() {
        return toolbar;
    }

    public void setSubTitle(String subTitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subTitle);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * The tool bar's back button: goes back.
     */
    protected void onNavigateUpClicked() {
        onBackPressed();
    }

    /**
     * Puts the fragment into its container view (TFragment.getContainerId), replacing what was
     * there, and returns it.
     */
    public TFragment switchContent(TFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment)
                .commitAllowingStateLoss();
        return fragment;
    }

    /**
     * A server-wide broadcast (its body) arrived while this screen was shown; the base ignores it.
     */
    protected void onReceivedNimBroadcastMessage(String msg) {
    }
}
