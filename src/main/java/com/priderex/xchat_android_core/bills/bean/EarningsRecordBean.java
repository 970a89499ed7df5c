/*
 * One earnings entry inside EarningsRecordInfo.data. It holds gift fields plus a send side and a
 * recive side, each with uid, ErbanNo, nick and avatar. diamondNum is a String while giftNum is an
 * int.
 */
package com.priderex.xchat_android_core.bills.bean;

import java.io.Serializable;

/**
 * 厅主收益显示数据
 */
public class EarningsRecordBean implements Serializable {

    public long createTime;
    public String giftName;
    public int giftNum;
    public String giftPicUrl;
    public long id;
    public String reciveAvatar;
    public long reciveErbanNo;
    public String reciveNick;
    public long reciveUid;
    public long roomUid;
    public String diamondNum;
    public String sendAvatar;
    public long sendErbanNo;
    public String sendNick;
    public long sendUid;
}
