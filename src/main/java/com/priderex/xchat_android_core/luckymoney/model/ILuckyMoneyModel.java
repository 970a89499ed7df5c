/*
 * Declares the red-packet operations the app calls: fetching preset comments, claiming a packet,
 * and sending one either to a room or server-wide. Each call returns an RxJava Single that wraps
 * the server's ServiceResult, so a caller subscribes once and gets either the typed payload or an
 * error.
 */
package com.priderex.xchat_android_core.luckymoney.model;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LeaveCommentInfo;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;

import io.reactivex.Single;

import java.util.List;

public interface ILuckyMoneyModel extends IModel {

    /**
     * Takes no arguments; the result carries the list of LeaveCommentInfo offered by the server.
     */
    Single<ServiceResult<List<LeaveCommentInfo>>> queryLeaveComment();

    /**
     * Claims one red packet: redPacketId picks the packet, sendUid and receUid give its sender and
     * the claiming user, and roomUid gives the room; the payload describes what was received.
     */
    Single<ServiceResult<ReceiveLuckMoneyInfo>> receiveLuckyMoney(int redPacketId,
                                                                    long sendUid,
                                                                    long receUid,
                                                                    long roomUid
    );


    /**
     * 房间口令发红包，红包群发
     *
     * @param uid          发红包id
     * @param amount       金额
     * @param redPacketNum 个数
     * @param leaveComment 口令
     * @param password     支付密码
     */
    Single<ServiceResult<String>> sendRoomLuckyMoney(long uid,
                                                      long roomUid,
                                                      long amount,
                                                      int redPacketNum,
                                                      String leaveComment,
                                                      String password);


    /**
     * 全服红包
     *
     * @param uid       发红包人
     * @param roomUid   房间号
     * @param styleId   样式id
     * @param commentId 固定口令id
     * @param password  支付密码
     */
    Single<ServiceResult<String>> sendAllServiceLuckyMoney(long uid,
                                                            long roomUid,
                                                            long styleId,
                                                            long commentId,
                                                            String password);
}
