/*
 * Pages song search results for the current keyword through KtvModel. It keeps the search history
 * as one shared-preference string, with entries joined by newlines. setKeyword has to come before
 * loadData so that getSingle asks with the new keyword. isNewKeyword both checks a keyword and
 * records it.
 */
package com.priderex.duanhun.avroom.ktv;

import android.text.TextUtils;

import com.priderex.duanhun.base.BaseListViewModel;
import com.priderex.duanhun.databinding.ActivityKtvSearchSongBinding;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.ktv.KtvModel;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;

/**
 * Song search: the results of the keyword a page at a time, and the search history (newest
 * first, at most 12, kept under "ktv_history").
 */
public class KtvSearchPresenter extends BaseListViewModel<ActivityKtvSearchSongBinding, MusicInfo> {

    private static final String HISTORY_KEY = "ktv_history";
    private static final String SEPARATOR = "\n";
    private static final int MAX_HISTORY = 12;

    private String keyword = "";

    public KtvSearchPresenter(ActivityKtvSearchSongBinding binding) {
        super(binding);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> getSingle() {
        // page and pageSize come from BaseListViewModel, so loadData(false) and loadData(true)
        // choose which page is asked for.
        return KtvModel.get().searchMusic(keyword, page, pageSize);
    }

    public void loadData(LifecycleProvider<?> provider, boolean isLoadMore) {
        loadData(isLoadMore)
                .compose(provider.bindToLifecycle())
                .subscribe(list -> {
                }, e -> ToastUtils.showToast(e.getMessage()));
    }

    public List<String> getHistoryList() {
        // An unset history reads as "", which gives an empty, modifiable list.
        String saved = (String) SharedPreferenceUtils.get(HISTORY_KEY, "");
        if (TextUtils.isEmpty(saved)) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList because Arrays.asList is fixed-size, and isNewKeyword adds and
        // removes entries.
        return new ArrayList<>(Arrays.asList(saved.split(SEPARATOR)));
    }

    /**
     * Whether the keyword is not in the history yet; a new one is saved as the newest entry.
     */
    public boolean isNewKeyword(String key) {
        List<String> history = getHistoryList();
        // Matches exactly and is case-sensitive. A repeated keyword keeps its old place and does
        // not move to the front.
        if (history.contains(key)) {
            return false;
        }
        history.add(0, key);
        // Trims from the end. With 12 entries saved, a new 13th keyword goes first and the oldest
        // one is dropped, leaving 12.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        SharedPreferenceUtils.put(HISTORY_KEY, TextUtils.join(SEPARATOR, history));
        return true;
    }
}
