package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which view holder shows a message: the one the app registered for its attachment class (or a
 * superclass of it), else the UIKit's holder for the message type.
 */
public class MsgViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        } else if (type == MsgTypeEnum.image) {
            return MsgViewHolderPicture.class;
        } else if (type == MsgTypeEnum.audio) {
            return MsgViewHolderAudio.class;
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null) {
            Class<?> clazz = attachment.getClass();
            while (clazz != null && clazz != Object.class) {
                Class<? extends MsgViewHolderBase> holder = viewHolders.get(clazz);
                if (holder != null) {
                    return holder;
                }
                clazz = clazz.getSuperclass();
            }
        }
        return MsgViewHolderUnknown.class;
    }

    /**
     * Every holder class a message can get, each once: the UIKit's, then the registered ones.
     */
    public static List<Class<? extends MsgViewHolderBase>> getAllViewHolders() {
        Set<Class<? extends MsgViewHolderBase>> all = new LinkedHashSet<>();
        all.add(MsgViewHolderText.class);
        all.add(MsgViewHolderPicture.class);
        all.add(MsgViewHolderAudio.class);
        all.add(MsgViewHolderUnknown.class);
        all.addAll(viewHolders.values());
        return new ArrayList<>(all);
    }
}
