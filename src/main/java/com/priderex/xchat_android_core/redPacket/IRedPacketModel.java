/*
 * Declares the red-packet operations as RxJava Singles on top of IModel. getRedWithdraw is the
 * only method that takes the uid explicitly. The others take no arguments, or only a type code,
 * and leave the user to the implementation.
 */
package com.priderex.xchat_android_core.redPacket;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedListInfo;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;

import io.reactivex.Single;

import java.util.List;

public interface IRedPacketModel extends IModel {

    Single<RedPacketInfo> getRedPacketInfo();

    Single<List<WithdrawRedListInfo>> getRedList();

    /**
     * The payment password is passed through unchanged as a String.
     */
    Single<WithdrawRedSucceedInfo> getRedWithdraw(long uid, int packetId, String paymentPwd);

    Single<List<RedDrawListInfo>> getRedDrawList();

    Single<List<ActionDialogInfo>> getActionDialog(int type);
}
