/*
 * Lists the users on the black list. On creation it shows a loading state, attaches an empty
 * adapter and asks the presenter to load. The presenter answers with onBlackListLoaded, which
 * shows the list or a no-data state, or with onError, which shows a network-error state and a
 * toast. A reload from the status view repeats the load, and a tap on the background image closes
 * the screen.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.databinding.ImageRecyclerBinding;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

@RequiresPresenter(BlackListManagePresenter.class)
public class BlackListManageActivity extends BaseMvpActivity<BlackListView, BlackListManagePresenter> implements BlackListView, View.OnClickListener {

    private BlackListAdapter adapter;
    private ImageRecyclerBinding binding;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance of this screen in the task instead of
     * stacking a second one.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BlackListManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The loading state is shown and the adapter attached before the fetch starts, so results only
     * need setNewData.
     */
    private void initViews() {
        showLoading();
        binding.bgImage.setOnClickListener(this);
        binding.listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlackListAdapter(binding.listView);
        binding.listView.setAdapter(adapter);
        getMvpPresenter().loadBlackList();

    }

    @Override
    public void onError(Throwable error) {
        showNetworkErr();
        toast("获取黑名单失败");
    }

    @Override
    public void onBlackListLoaded(List<NimUserInfo> userInfoList) {
        // An empty result shows the no-data state instead of an empty list.
        if (ListUtils.isEmpty(userInfoList)) {
            showNoData();
        } else {
            hideStatus();
            adapter.setNewData(userInfoList);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the background image registers this listener, so any click here closes the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_friend_black_list_manage);
        initViews();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        showLoading();
        getMvpPresenter().loadBlackList();
    }
}
