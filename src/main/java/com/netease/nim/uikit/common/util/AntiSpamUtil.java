/*
 * Runs the SDK's local anti-spam check on a message's text, writes the returned content back into
 * the message and returns the full result.
 */
package com.netease.nim.uikit.common.util;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

public class AntiSpamUtil {
    public static LocalAntiSpamResult checkLocalAntiSpam(IMMessage message) {
        String text = message.getContent();
        MsgService msgService = NIMClient.getService(MsgService.class);
        LocalAntiSpamResult result = msgService.checkLocalAntiSpam(text, "***");
        // The message is changed in place, so its original text is lost after this call.
        message.setContent(result.getContent());
        return result;
    }
}
