/*
 * Gathers integer codes as public constants for navigation destinations such as a room, a web
 * page, the wallet or the notification centre.
 */
package com.priderex.xchat_android_core.im.custom.bean;

/**
 * The codes are neither contiguous nor ordered in the listing: 10, 19 and 22 have no constant, and
 * BOX (21) and MY_RECOMMEND (20) sit at the end after 29. A new code must not reuse an existing
 * value, since nothing here checks for duplicates.
 */
public class RouterType {
    //房间
    public static final int ROOM = 1;
    //h5
    public static final int H5 = 2;
    //钱包
    public static final int WALLET = 3;
    //红包
    public static final int RED = 4;
    //充值
    public static final int RECHARGE = 5;
    //个人详情页
    public static final int PERSON = 6;
    //爱车
    public static final int CAR = 7;
    //装饰
    public static final int DECORATION = 8;
    //通知中心
    public static final int SYS_MSG = 9;
    //群
    public static final int TEAM = 11;
    //背包
    public static final int BG = 12;
    //新用户
    public static final int NEW_USER = 13;
    //邀请好友
    public static final int INVITATION = 14;
    //公聊大厅
    public static final int PUBLIC_CHAT_HALL = 15;
    //绑定支付宝
    public static final int BINDING_ALI_PAY_ACCOUNT = 16;
    //绑定手机号
    public static final int BINDING_PHONE = 17;
    //设置支付密码
    public static final int SETTING_PAY_PWD = 18;
    //应用内语音
    public static final int VOICE_IN_APP = 23;
    //语音
    public static final int VOICE = 24;
    //话题
    public static final int TOPIC = 25;
    //家族
    public static final int FAMILY = 26;
    //家族排行榜
    public static final int FAMILY_RANK = 27;
    //家族申请退出
    public static final int FAMILY_APPLY_QUIT = 28;
    //群聊申请退出
    public static final int GROUP_APPLY_QUIT = 29;
    //盲盒
    public static final int BOX = 21;
    //我的推荐
    public static final int MY_RECOMMEND = 20;

}
