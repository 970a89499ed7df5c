package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a chat screen offers beyond text and emoji: the actions of the input panel, whether the
 * emoticon picker offers stickers, and buttons on the tool bar. It travels to the chat screen as
 * an intent extra, hence Serializable.
 */
public class SessionCustomization implements Serializable {

    /**
     * The input panel's action buttons, in order.
     */
    public ArrayList<BaseAction> actions;

    /**
     * Whether the emoticon picker offers stickers.
     */
    public boolean withSticker;

    /**
     * Buttons added to the right of the chat screen's tool bar.
     */
    public ArrayList<OptionsButton> buttons;

    /**
     * The attachment of a sticker message; the base offers none (null), so no sticker is sent.
     */
    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    /**
     * Results of activities started by the tool bar buttons; the base starts none.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * A tool bar button: its icon and what a tap does.
     */
    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
