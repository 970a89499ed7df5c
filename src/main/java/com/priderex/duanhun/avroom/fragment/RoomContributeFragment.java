/*
 * Shows one room ranking list, charm or contribution, chosen by the isCharm argument together with
 * a type string. newInstance stores both in the arguments, onInitArguments reads them back, and
 * initiate builds the adapter and empty view before calling loadRanking. loadRanking fetches the
 * first page for the current room and then shows the rows, the empty view or a reload view.
 * Clicking a row asks for that user's info and closes an enclosing rank dialog.
 */
package com.priderex.duanhun.avroom.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.avroom.adapter.RoomConsumeListAdapter;
import com.priderex.duanhun.avroom.rank.RoomRankDialog;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.priderex.xchat_android_core.room.model.RoomCharmModel;
import com.priderex.xchat_android_core.room.model.RoomContributeListModel;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.List;

/**
 * 房间内贡献榜和魅力榜
 */

public class RoomContributeFragment extends BaseFragment  implements BaseQuickAdapter.OnItemClickListener{
    /**
     * type and isCharm keep their defaults, null and false, when no arguments were set.
     */
    private String type;
    private boolean isCharm;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private RoomConsumeListAdapter adapter;
    private View emptyView;

    public static RoomContributeFragment newInstance(String type, boolean isCharm) {
        RoomContributeFragment fragment = new RoomContributeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putBoolean("isCharm", isCharm);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getRootLayoutId() {
        return R.layout.common_single_recycler_view;
    }

    @Override
    public void onFindViews() {
        // Assigns the recycler view straight from mView as well, using the same id the binding
        // uses.
        mRecyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            this.type = bundle.getString("type");
            this.isCharm = bundle.getBoolean("isCharm");
        }
    }

    @Override
    public void initiate() {
        // Built once here and attached only when a load returns no rows.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.fragment_no_data, null, false);
        TextView text = emptyView.findViewById(R.id.no_data_text);
        emptyView.setBackgroundColor(Color.TRANSPARENT);
        text.setText(R.string.text_room_contribute_no_data);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RoomConsumeListAdapter(mContext);
        // isCharm also switches the adapter's auction-number display.
        adapter.setShowAuctionNumber(isCharm);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        loadRanking();
    }

    @SuppressLint("CheckResult")
    public void loadRanking() {
        // Without network the list is hidden and the error status shown; no request is made.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            mRecyclerView.setVisibility(View.GONE);
            return;
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // With no current room nothing is requested and no loading state appears. Charm
            // ranking is asked for by room uid, page 1, size 10 and type, contribution ranking by
            // page 1 and type; bindToLifecycle drops the result if the fragment is torn down
            // first.
            showLoading();
            (isCharm
                    ? RoomCharmModel.get()
                            .getRoomCharmList(roomInfo.getUid() + "", 1, 10, type)
                    : RoomContributeListModel.get()
                            .getSingleRoomRanking(1, type))
                    .compose(RxHelper.handleBeanData())
                    .compose(bindToLifecycle())
                    .subscribe((roomContributeInfo, throwable) -> {
                        if (throwable != null) {
                            // On error the reload view appears, and onReloadData calls loadRanking
                            // again.
                            showReload(0, 0, 0);
                        } else {
                            if (roomContributeInfo.getRankings() != null && roomContributeInfo.getRankings().size() > 0) {
                                showList();
                                adapter.setNewData(roomContributeInfo.getRankings());
                            } else {
                                // Null or empty rankings leave the adapter data unchanged and set
                                // the prepared empty view.
                                adapter.setEmptyView(emptyView);
                                showList();
                            }
                        }
                    });
        }
    }

    private void showList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        hideStatus();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<RoomContributeUserInfo> users = this.adapter.getData();
        // position indexes the adapter data; a click on empty data is ignored.
        if (ListUtils.isEmpty(users)) return;
        RoomContributeUserInfo userInfo = users.get(position);
        RxBus.getInstance().post(new ShowUserInfoDialog(userInfo.getUid() + "", -2));
        Fragment parent = getParentFragment();
        // Unlike OnlineUserFragment, the rank dialog is looked for at the parent's parent, and a
        // missing parent skips the dismissal.
        if (parent != null && parent.getParentFragment() instanceof RoomRankDialog){
            ((RoomRankDialog) parent.getParentFragment()).dismissDialog();
        }
    }

    @Override
    public void onReloadData() {
        // Runs the same network and room checks as the first load.
        loadRanking();
    }
}
