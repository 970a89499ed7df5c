/*
 * Builds one tappable image page for each ActionDialogInfo for a rolling view pager, loading the
 * image from the item's alert picture. Tapping a page opens the item's skip URL, either in a web
 * view dialog or in a full web view activity, depending on the item's show type.
 * setFragmentManager must be called before any page with show type 2 is tapped, because the dialog
 * is shown through that manager.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.webview.WebViewDialogFragment;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

public class ActionDialogPagerAdapter extends StaticPagerAdapter {

    private List<ActionDialogInfo> actions;

    private Context context;

    private LayoutInflater inflater;

    public ActionDialogPagerAdapter(List<ActionDialogInfo> actions, Context context) {
        this.context = context;
        this.actions = actions;
        inflater = LayoutInflater.from(context);
    }

    private void openAction(ActionDialogInfo action, View view) {
        // Show type 2 shows the URL in a dialog over the current screen. Every other value starts
        // a separate web view activity with the same URL.
        if (action.getShowType() == 2) {
            WebViewDialogFragment.Factory.newInstance(action.getSkipUrl())
                    .show(fragmentManager, "CommonWebViewDialog");
        } else {
            CommonWebViewActivity.start(context,action.getSkipUrl());
        }

    }

    @Override
    public View getView(ViewGroup container, int position) {
        ActionDialogInfo actionDialogInfo = actions.get(position);
        ImageView img = (ImageView) inflater.inflate(R.layout.room_activity_image_item, container, false);
        ImageLoader.loadCoverRect(context, actionDialogInfo.getAlertWinPic(), img);
        // The lambda captures this position's info, so each page opens its own action no matter
        // which page is shown later.
        img.setOnClickListener(view -> openAction(actionDialogInfo, view));
        return img;
    }

    /**
     * Set from outside through setFragmentManager. It is read only when a show type 2 page is
     * clicked.
     */
    private FragmentManager fragmentManager;


    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return actions == null ? 0 : actions.size();
    }
}
