package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * What the app adds to the recent contacts list: it hears of loads, unread totals and taps, and
 * words the preview of tip messages and attachments (null leaves the UIKit's wording).
 */
public interface RecentContactsCallback {
    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    String getDigestOfTipMsg(RecentContact recent);

    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);
}
