/*
 * MVP view that receives message list items with a refresh flag and toggles an empty state.
 */
package com.priderex.duanhun.ui.im.avtivity;

import com.priderex.duanhun.ui.im.adapter.MsgListItem;
import com.priderex.xchat_android_library.base.MvpView;

import java.util.List;

public interface FriendListView extends MvpView {

    void showItems(boolean isRefresh, List<MsgListItem> items);

    void showEmptyState(boolean empty);
}
