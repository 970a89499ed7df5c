/*
 * Holds one user's red-packet claim summary: profile fields, goldNum, leaveComment, two packet
 * counts, a list of per-claim RedPacketRecordVosInfo rows and a UserLevelVo. The field names match
 * the keys of the sample payload above. It has no logic: setters store and getters return, so null
 * or zero means the value was never set. Java serialization of this class also needs every
 * non-transient field's object to be serializable.
 */
package com.priderex.xchat_android_core.luckymoney;

import com.priderex.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;
import java.util.List;

public class ReceiveLuckMoneyInfo implements Serializable {

    /**
     * avatar : http://xxx
     * goldNum : 100
     * leaveComment : 赛亚人
     * nick : null
     * redPacketNum : 7
     * redPacketReceiveNum : 5
     * redPacketRecordVos : [{"avatar":"http://xxx","createTime":1600312650769,"goldAmount":140,"nick":"仙道","isBestLuck":true},{"avatar":"http://xxx","createTime":1600312537154,"goldAmount":200,"nick":"孙悟饭","isBestLuck":false}]
     * uid : 10042
     * userLevelVo : {"charmLevelSeq":64,"charmLevelVo":{"levelName":"攀登者"},"experLevelSeq":64,"experLevelVo":{"levelName":"登峰者"},"nameplate":"http://xxxx","nameplateWithNickname":true}
     */

    private String                         avatar;
    private int                            goldNum;
    private String                         leaveComment;
    /**
     * The sample shows nick as null, so readers of getNick should handle null.
     */
    private String                         nick;
    /**
     * In the sample, redPacketNum is 7 and redPacketReceiveNum is 5; the code keeps them as
     * separate values and derives nothing from them.
     */
    private int                            redPacketNum;
    private int                            redPacketReceiveNum;
    /**
     * Each entry mirrors one object of the sample's redPacketRecordVos array. The list reference
     * is stored as given, so later changes a caller makes to that list show here.
     */
    private List<RedPacketRecordVosInfo> redPacketRecordVos;
    /**
     * uid is a long here, while LuckyMoneyInfo keeps its uid as an int.
     */
    private long                           uid;
    private UserLevelVo                    userLevelVo;

    public String getAvatar() {
        return avatar;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public String getLeaveComment() {
        return leaveComment;
    }

    public String getNick() {
        return nick;
    }

    public int getRedPacketNum() {
        return redPacketNum;
    }

    public int getRedPacketReceiveNum() {
        return redPacketReceiveNum;
    }

    public List<RedPacketRecordVosInfo> getRedPacketRecordVos() {
        return redPacketRecordVos;
    }

    public long getUid() {
        return uid;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setLeaveComment(String leaveComment) {
        this.leaveComment = leaveComment;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRedPacketNum(int redPacketNum) {
        this.redPacketNum = redPacketNum;
    }

    public void setRedPacketReceiveNum(int redPacketReceiveNum) {
        this.redPacketReceiveNum = redPacketReceiveNum;
    }

    public void setRedPacketRecordVos(List<RedPacketRecordVosInfo> redPacketRecordVos) {
        this.redPacketRecordVos = redPacketRecordVos;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }
}
