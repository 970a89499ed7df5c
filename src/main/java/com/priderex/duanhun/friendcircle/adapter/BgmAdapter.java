/*
 * Shows one row per background-music group: the catalog name, a view-all button that reports
 * through this adapter's child-click listener, and a nested vertical list that shows the group's
 * tracks through its own SubBgmAdapter.
 */
package com.priderex.duanhun.friendcircle.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.xchat_android_core.friendscircle.FCBgmInfo;
import com.priderex.xchat_android_core.friendscircle.GroupBgm;

public class BgmAdapter extends BaseQuickAdapter<GroupBgm, BaseViewHolder> {

    public BgmAdapter() {
        super(R.layout.item_fc_bgm);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBgm item) {
        helper.setText(R.id.tv_type, item.getCatalog().getName())
                .addOnClickListener(R.id.tv_view_all);
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        recyclerView.setFocusable(false);
        recyclerView.setItemAnimator(null);
        // A new SubBgmAdapter is made on every bind, so whatever state that adapter keeps in its
        // own fields starts fresh each time this row is rebound.
        BaseQuickAdapter<FCBgmInfo, BaseViewHolder> subAdapter = new SubBgmAdapter();
        subAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        subAdapter.setNewData(item.getMusicList());
        // The listener is read at bind time. It must be set on this adapter before rows bind, or
        // taps on a track's use button will not reach it.
        subAdapter.setOnItemChildClickListener(getOnItemChildClickListener());
    }
}
