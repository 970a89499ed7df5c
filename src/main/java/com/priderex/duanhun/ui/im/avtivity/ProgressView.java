/*
 * MVP view that shows loading, flagged for pull-to-refresh, and toggles refreshing.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.xchat_android_library.base.MvpView;

public interface ProgressView extends MvpView {

    void showLoading(boolean pullToRefresh);

    void showRefreshing(boolean show);
}
