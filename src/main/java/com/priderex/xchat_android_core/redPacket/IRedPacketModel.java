package com.priderex.xchat_android_core.redPacket;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedListInfo;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;

import io.reactivex.o00oO0o;

import java.util.List;

/**
 * Implemented by RedPacketModel. getRedWithdraw takes the uid as an argument, while the other
 * calls work for the current user.
 */
public interface IRedPacketModel extends IModel {

    o00oO0o<RedPacketInfo> getRedPacketInfo();

    o00oO0o<List<WithdrawRedListInfo>> getRedList();

    o00oO0o<WithdrawRedSucceedInfo> getRedWithdraw(long uid, int packetId, String paymentPwd);

    o00oO0o<List<RedDrawListInfo>> getRedDrawList();

    o00oO0o<List<ActionDialogInfo>> getActionDialog(int type);
}
