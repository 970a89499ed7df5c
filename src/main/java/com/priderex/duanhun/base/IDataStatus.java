package com.priderex.duanhun.base;

import android.view.View;

/**
 * A screen that shows the state of its data in place of its content (R.id.status_layout):
 * loading, no data, network error, reload, or the paging footer's state (R.id.loading_more).
 */
public interface IDataStatus {

    View.OnClickListener getLoadListener();

    View.OnClickListener getLoadMoreListener();

    View.OnClickListener getNoMobileLiveDataListener();

    void showLoading();

    void showLoading(View target);

    void showLoading(int estimateWidth, int estimateHeight);

    void showLoading(View target, int estimateWidth, int estimateHeight);

    void showNoData();

    void showNoData(CharSequence tip);

    void showNoData(int estimateWidth, CharSequence tip);

    void showNoData(View target, int estimateWidth, CharSequence tip, int colorRes);

    void showNoLogin();

    void showPageError(int tip);

    void showPageError(View target, int tip);

    void showPageLoading();

    void showReload();

    void showReload(int estimateWidth, int reloadTip);

    void showReload(int estimateWidth, int reloadTip, int colorRes);

    void showReload(View target, int estimateWidth, int reloadTip, int colorRes);

    void showNetworkErr();

    void hideStatus();
}
