package com.netease.nim.uikit.api.model.contact;

import android.content.Context;

/**
 * Taps on a contact in a contact list.
 */
public interface ContactEventListener {
    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
