// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): builds P2P and team messages; the sender is the account the app's client is logged in as
// (sendMessage sets it again from the client that sends).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.server.IMMessageImpl;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessageImpl msg = IMMessageImpl.create(sessionId, sessionType, MsgTypeEnum.text);
        msg.setContent(text);
        return msg;
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        IMMessageImpl msg = IMMessageImpl.create(sessionId, sessionType, MsgTypeEnum.audio);
        AudioAttachment attachment = new AudioAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setDisplayName(file.getName());
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        attachment.setExtension(dot >= 0 ? name.substring(dot + 1) : null);
        attachment.setDuration(duration);
        msg.setAttachment(attachment);
        return msg;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        IMMessageImpl msg = IMMessageImpl.create(sessionId, sessionType, MsgTypeEnum.image);
        ImageAttachment attachment = new ImageAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setDisplayName(displayName);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        attachment.setExtension(dot >= 0 ? name.substring(dot + 1) : null);
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(file.getPath(), bounds);
        attachment.setWidth(Math.max(bounds.outWidth, 0));
        attachment.setHeight(Math.max(bounds.outHeight, 0));
        msg.setAttachment(attachment);
        return msg;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, content, attachment, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        IMMessageImpl msg = IMMessageImpl.create(sessionId, sessionType, MsgTypeEnum.custom);
        msg.setContent(content);
        msg.setAttachment(attachment);
        msg.setConfig(config);
        return msg;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return IMMessageImpl.create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessageImpl msg = IMMessageImpl.create(sessionId, sessionType, MsgTypeEnum.undef);
        msg.setTime(time);
        return msg;
    }
}
