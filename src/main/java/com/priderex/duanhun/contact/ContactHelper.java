/*
 * Registers a contact event listener with NimUIKit when init() is called. Its item click, item
 * long-click and avatar click callbacks all have empty bodies, so these contact events reach this
 * listener but trigger no action here.
 */
package com.priderex.duanhun.contact;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;

public class ContactHelper {

    /**
     * ***************************************** 通讯录 *************************************
     */

    public static void init() {
        registerContactListener();
    }

    private static void registerContactListener() {
        NimUIKit.setContactEventListener(new ContactEventListener() {
            @Override
            public void onItemClick(Context context, String account) {

            }

            @Override
            public void onItemLongClick(Context context, String account) {

            }

            @Override
            public void onAvatarClick(Context context, String account) {
            }
        });
    }
}
