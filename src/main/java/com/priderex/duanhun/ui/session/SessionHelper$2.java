/*
 * Observes message revoke notifications with an empty handler, so each event is received and
 * ignored.
 */
package com.priderex.duanhun.ui.session;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

final class SessionHelper$2 implements Observer<RevokeMsgNotification> {
    @Override // com.netease.nimlib.sdk.Observer
    public void onEvent(RevokeMsgNotification revokeMsgNotification) {
    }
}
