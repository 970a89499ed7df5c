/*
 * Searches songs by keyword and lets an on-mic user order a result. A search can start from the
 * search button, the keyboard action or a history chip, and each path goes through search. search
 * switches from the default layout to the results list, records new keywords as chips at the front
 * of a flexbox, and asks KtvSearchPresenter for the first page; load-more asks it for the next
 * page. The presenter is created in init around the binding and supplies the saved history.
 * Emptying the text returns to the default layout, connectivity callbacks swap the list's empty
 * view, and a KtvEvent of type 10 closes the screen.
 */
package com.priderex.duanhun.avroom.ktv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.databinding.ActivityKtvSearchSongBinding;
import com.priderex.duanhun.reciever.ConnectiveChangedReceiver;
import com.priderex.duanhun.utils.UserUtils;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.room.ktv.event.KtvEvent;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.ClickUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

@TypeId(R.layout.activity_ktv_search_song)
public class KtvSearchSongActivity extends BaseBindingActivity<ActivityKtvSearchSongBinding> implements TextWatcher,
    BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener {

    /**
     * Holds the keyword and paging state and fills the binding; it is null until init runs.
     */
    private KtvSearchPresenter searchPresenter;
    private BaseAdapter<MusicInfo> adapter;

    private void search(String key) {
        // Empty input shows a toast asking for a keyword and leaves the current list and history
        // untouched.
        if (TextUtils.isEmpty(key)) {
            toast("请输入搜索关键字~");
            return;
        }

        hideIME();

        // Shows the results list in place of the default layout; afterTextChanged reverses this
        // when the box is emptied.
        mBinding.recyclerView.setVisibility(View.VISIBLE);
        mBinding.defaultLayout.setVisibility(View.GONE);
        // A chip is added only when the presenter reports the keyword as new, so repeating a
        // search, including one started from a chip, does not duplicate it. The history block is
        // shown again in case it was hidden because history was empty or cleared.
        if (this.searchPresenter.isNewKeyword(key)) {
            if (mBinding.historyLayout.getVisibility() == View.GONE) {
                mBinding.historyLayout.setVisibility(View.VISIBLE);
            }

            // keep at most 12 history entries
            if (mBinding.flexboxHistory.getChildCount() == 12) {
                mBinding.flexboxHistory.removeViewAt(11);
            }

            // Index 0 puts the newest keyword first.
            mBinding.flexboxHistory.addView(createHistoryView(key), 0, createChipLayoutParams());
        }

        // loadData with false starts a fresh search for this keyword instead of appending the next
        // page.
        this.searchPresenter.setKeyword(key);
        this.searchPresenter.loadData(this, false);
    }

    public static void start(Context context) {
        // A second call within 500 ms is dropped, so a double tap opens only one screen.
        if (ClickUtils.isFastClick(500L)) {
            return;
        }
        context.startActivity(new Intent(context, KtvSearchSongActivity.class));
    }

    private FlexboxLayout.LayoutParams createChipLayoutParams() {
        // The chip is as wide as its text. Its height is fixed at 30dp, with a 10dp left and 5dp
        // top margin.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(30));
        params.setMargins(ScreenUtil.dip2px(10), ScreenUtil.dip2px(5), 0, 0);
        return params;
    }

    private SuperTextView createHistoryView(String history) {
        // The view is inflated without a parent, so the chip has no layout params until addView
        // supplies those from createChipLayoutParams.
        SuperTextView view = (SuperTextView) LayoutInflater.from(this.context).inflate(R.layout.item_ktv_search_history, null);
        view.setText(history);
        view.setMaxLines(1);
        // The captured keyword is reused on click: onHistoryClick puts it in the box and runs
        // search again.
        view.setOnClickListener(v -> onHistoryClick(history, v));
        return view;
    }

    private void onHistoryClick(String history, View v) {
        mBinding.etSearch.setText(history);
        search(history);
    }

    private void onKtvEvent(KtvEvent ktvEvent) throws Exception {
        // The event's content is not read; any event that passes the filter in init closes the
        // activity.
        this.finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an emptied box changes the views; typing alone does not search.
        if (TextUtils.isEmpty(s.toString())) {
            mBinding.recyclerView.setVisibility(View.GONE);
            mBinding.defaultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void change2NoConnection() {
        super.change2NoConnection();
        // The adapter is null before init runs, so a callback arriving then does nothing.
        if (this.adapter != null) {
            this.adapter.setEmptyView(KtvViewHelper.emptyView(this.context, 1));
        }
    }

    @Override
    public void connectiveMobileData() {
        // Both connection kinds restore the same empty view that init installs.
        this.connectiveWifi();
    }

    @Override
    public void connectiveWifi() {
        if (this.adapter != null) {
            this.adapter.setEmptyView(KtvViewHelper.emptyView(this.context, 5));
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        // The presenter must exist before the binding receives it as view model and before the
        // history list is read below.
        this.searchPresenter = new KtvSearchPresenter(this.mBinding);
        mBinding.setViewModel(this.searchPresenter);
        mBinding.setClick(this);
        // Pull-to-refresh is turned off, so results change only through search or load-more.
        mBinding.swipeRefresh.setEnabled(false);
        mBinding.etSearch.addTextChangedListener(this);

        // 18 is the data binding variable id of the list item
        this.adapter = new BaseAdapter<MusicInfo>(R.layout.list_item_ktv_search, 15);
        this.adapter.setOnLoadMoreListener(this, mBinding.recyclerView);
        this.mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.mBinding.recyclerView.setAdapter(this.adapter);
        adapter.setOnItemClickListener(this);
        View emptyView = KtvViewHelper.emptyView(context, 5);
        adapter.setEmptyView(emptyView);

        mBinding.etSearch.setOnEditorActionListener(this);

        // Saved keywords are appended in the presenter's list order; an empty list hides the whole
        // history block instead.
        if (searchPresenter.getHistoryList().size() == 0) {
            mBinding.historyLayout.setVisibility(View.GONE);
        } else {
            for (String key : searchPresenter.getHistoryList()) {
                this.mBinding.flexboxHistory.addView(createHistoryView(key), createChipLayoutParams());
            }
        }

        // Only a KtvEvent of type 10 closes the screen, and bindToLifecycle ends the subscription
        // with the activity.
        RxBus.get()
                .toObservable(KtvEvent.class)
                .compose(bindToLifecycle())
                .filter(ktvEvent -> ktvEvent.getType() == 10)
                .subscribe(ktvEvent -> this.onKtvEvent(ktvEvent));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_clear_edt:
                // Clearing the text triggers afterTextChanged, which switches back to the default
                // layout.
                mBinding.etSearch.setText("");
                break;
            case R.id.tv_search:
                search(mBinding.etSearch.getText().toString());
                break;
            case R.id.ib_close:
                finish();
                break;
            case R.id.tv_clear_history:
                // Removes the chips, hides the block and deletes the stored ktv_history preference
                // entry, all in one step.
                mBinding.flexboxHistory.removeAllViews();
                mBinding.historyLayout.setVisibility(View.GONE);
                SharedPreferenceUtils.remove("ktv_history");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectiveChangedReceiver.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConnectiveChangedReceiver.getInstance().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // send, done, search or the enter key starts the search
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
            search(mBinding.etSearch.getText().toString());
            // Returning true marks the action as handled; other actions and key-up events return
            // false and keep their default behaviour.
            return true;
        }

        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps within 500 ms of the previous one are ignored, so one tap opens one dialog.
        if (ClickUtils.isFastClick(500L)) {
            return;
        }

        // Only users on a mic can order; everyone else gets an OK dialog saying that only on-mic
        // users can order songs.
        if (AvRoomDataManager.get().isOnMic(UserUtils.getUid())) {
            SongOrderHelper.newInstance(context, this.adapter.getData().get(position)).show();
        } else {
            getDialogManager().showOkDialog("提示", "只有麦上用户才可以点歌喔~~",
                    false, null);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // true asks the presenter for the next page of the current keyword.
        this.searchPresenter.loadData(this, true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
