/*
 * Shown by FCAttentionActivity when the followed feed is empty. It lists recommended users in a
 * three-column grid, lets the user uncheck any of them and follows the rest in one request.
 * loadRecommendUsers replaces the grid with a new list; the exchange button and the host activity
 * both call it. Following sends the checked users' uids as one comma-separated string. On success
 * the host activity refreshes, and once the feed has items it removes this fragment.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.friendcircle.adapter.FCAttentionEmptyAdapter;
import com.priderex.duanhun.image.ListDataHelper;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_core.friendscircle.bean.FCAttentionUserInfo;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.List;

public class FCAttentionEmptyFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_exchange)
    TextView tvExchange;

    @BindView(R.id.tv_attention_all)
    TextView tvAttentionAll;

    private FCAttentionEmptyAdapter adapter;
    private ListDataHelper<FCAttentionUserInfo> listHelper;
    /**
     * Kept from onFindViews so onDestroyView can release the bindings.
     */
    Unbinder unbinder;

    @SuppressLint("CheckResult")
    public void loadRecommendUsers() {
        // Results are tied to the fragment's lifecycle; each load replaces the current grid.
        FCModel.get().getRecommentUser(6).compose(bindToLifecycle())
                .subscribe(this::onRecommendLoaded, this::onRecommendLoadFailed);
    }

    private void onRecommendLoaded(List<FCAttentionUserInfo> attentionUserInfos) throws Exception {
        listHelper.updateData(attentionUserInfos, true);
    }

    private void onRecommendLoadFailed(Throwable throwable) throws Exception {
        // Ends the loading state on failure and leaves the grid as it was.
        listHelper.onLoadFinished(true);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fc_attention_empty;
    }

    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void initiate() {
        // No refresh layout is given, so the grid only changes when loadRecommendUsers is called.
        listHelper = new ListDataHelper.Builder<FCAttentionUserInfo>()
                .setRecyclerView(recyclerView)
                .setLayoutManager(new GridLayoutManager(mContext, 3))
                .setAdapter(adapter = new FCAttentionEmptyAdapter())
                .build();

        adapter.setOnItemClickListener(this);

        // Without an item animator, toggling a user redraws the cell with no change animation.
        recyclerView.setItemAnimator(null);
        loadRecommendUsers();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FCAttentionUserInfo attentionUserInfo = this.adapter.getItem(position);
        if (attentionUserInfo != null) {
            // A tap flips the unchecked flag; only users with it false are followed.
            attentionUserInfo.setUnchecked(!attentionUserInfo.unchecked());
            this.adapter.notifyItemChanged(position);
        }
    }

    @Override
    @OnClick({R.id.tv_exchange, R.id.tv_attention_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exchange:
                loadRecommendUsers();
                break;
            case R.id.tv_attention_all:
                List<FCAttentionUserInfo> attentionUserInfos = adapter.getData();
                // An empty grid shows the same hint as when nothing is checked.
                if (CollectionUtils.isEmpty(attentionUserInfos)) {
                    ToastUtils.show("请选择你要关注的人哦~");
                    return;
                }
                // comma separated uids of all checked users
                StringBuilder builder = new StringBuilder();
                for (FCAttentionUserInfo attentionUserInfo : attentionUserInfos) {
                    if (!attentionUserInfo.unchecked()) {
                        builder.append(attentionUserInfo.getUid()).append(",");
                    }
                }

                // The trailing comma is removed before sending, e.g. checked uids 11 and 12 build
                // "11,12," and send "11,12".
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                    String uids = builder.toString();
                    FCModel.get().batchFollow(uids).compose(bindToLifecycle())
                            .subscribe(this::onFollowSucceeded, Throwable::printStackTrace);
                } else {
                    ToastUtils.show("请选择你要关注的人哦~");
                }
                break;
        }
    }

    private void onFollowSucceeded(String content) throws Exception {
        FragmentActivity activity = getActivity();
        // Only an FCAttentionActivity host is refreshed. Any other host is left as is.
        if (activity instanceof FCAttentionActivity) {
            ((FCAttentionActivity) activity).onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released with the view, since the fragment may outlive it.
        unbinder.unbind();
    }

    public static FCAttentionEmptyFragment newInstance() {
        return new FCAttentionEmptyFragment();
    }

}
