/*
 * Turns the JSON text of an incoming custom IM message into a typed attachment, and builds the
 * matching envelope for outgoing ones. The envelope is an object with the integer keys first and
 * second, plus an optional data object. parse reads first to pick a family, sometimes narrows the
 * choice by second, builds the attachment and then gives it the data object through fromJson. Any
 * combination it does not map gives null, and so does any failure while parsing, except that a
 * failure inside fromJson still returns the object already built.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.priderex.xchat_android_core.user.attachment.CheckUInfoAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.tencent.mars.xlog.Log;

/**
 * 云信自定义消息解析类。
 */
public class CustomAttachParser implements MsgAttachmentParser {
    private static final String TAG = "CustomAttachParser";

    /**
     * Builds the envelope that parse reads back. For example, packData(15, 1, null) gives
     * {"first":15,"second":1} with no data key, while a non-null data object is nested under data.
     * On the receiving side the attachment class is chosen from these two numbers alone.
     */
    public static String packData(int first, int second, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);
        if (data != null) {
            object.put("data", data);
        }
        return object.toJSONString();
    }

    @Override
    public MsgAttachment parse(String json) {
        Log.i(TAG, json);
        CustomAttachment attachment = null;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // getInteger returns a boxed Integer, so a message without first or second fails on
            // unboxing here. The exception is caught below and parse returns null.
            int first = jsonObject.getInteger("first");
            int second = jsonObject.getInteger("second");
            // first selects the attachment family, and inside several cases second picks the
            // class. A second value with no branch leaves attachment null, so parse returns null
            // without reading data.
            switch (first) {
                // 房间内公告信息
                case 2:
                    attachment = new RoomTipAttachment(first, second);
                    break;
                // Families 8 and 50 share one class, which keeps whichever first it was given.
                case 8:
                case 50:
                    attachment = new RoomQueueMsgAttachment(first, second);
                    break;
                case 23:
                case 52:
                    // SysMsgAttachment gets only second, unlike most branches, which pass both
                    // numbers.
                    attachment = new SysMsgAttachment(second);
                    break;
                case 3:
                    attachment = new GiftAttachment(first, second);
                    break;
                case 1:
                    attachment = new AuctionAttachment(first, second);
                    break;
                case 42:
                    attachment = new CharmValueAttachment(first, second);
                    break;
                case 9:
                    attachment = new FaceAttachment(first, second);
                    break;
                case 6:
                    attachment = new OpenRoomNotiAttachment(first, second);
                    break;
                case 27:
                    attachment = new MusicInfoAttachment(first, second);
                    break;
                case 11:
                    attachment = new RedPacketAttachment(first, second);
                    break;
                case 13:
                    attachment = new LotteryAttachment(first, second);
                    break;
                case 10:
                    attachment = new NoticeAttachment(first, second);
                    break;
                case 20:
                    // Any second other than 201 becomes 202, so 20/205 yields a RoomInfoAttachment
                    // with second 202.
                    if (second == 201) {
                        attachment = new RoomInfoAttachment(20, 201);
                    } else {
                        attachment = new RoomInfoAttachment(20, 202);
                    }
                    break;
                case 15:
                    attachment = new CarAttachment(first, second);
                    break;
                case 14:
                    attachment = new NobleAttachment(first, second);
                    break;
                // 魔法
                case 16:
                    if (second == 161) {
                        attachment = new MagicAttachment();
                    } else if (second == 162) {
                        attachment = new MagicAllMicAttachment();
                    }

                    break;
                case 12:
                    if (second == 121) {
                        attachment = new MultiGiftAttachment(first, second);
                    } else if (second == 122) {
                        attachment = new MultiLuckyGiftAttachment(first, second);
                    }
                    break;
                case 26:
                    switch (second) {
                        case 265:
                            attachment = new RoomBoxGiftAttachment(first, second);
                            break;
                        case 266:
                            attachment = new MultiGiftAttachment(first, second);
                            break;
                        case 267:
                        case 268:
                        case 269:
                            attachment = new RoomBoxCritAttachment(first, second);
                            break;
                        // Every family-26 value outside 265 to 269 falls here; for example, 270
                        // becomes a RoomBoxPrizeAttachment.
                        default:
                            attachment = new RoomBoxPrizeAttachment(first, second);
                            break;
                    }
                    break;
                case 22:
                    if (second == 221) {
                        attachment = new InAppSharingRoomAttachment();
                    } else if (second == 222) {
                        // 分享家族: 与分享房间同一结构, 点击按 routerType/routerValue 跳转
                        attachment = new InAppSharingRoomAttachment();
                        // The room-sharing class is reused for 222. Its no-argument constructor is
                        // given no numbers from the message, so setSecond records 222 on it
                        // afterwards.
                        attachment.setSecond(222);
                    } else if (second == 223) {
                        attachment = new InAppSharingTeamAttachment();
                    } else if (second == 224) {
                        attachment = new InAppSharingVoiceAttachment();
                    }
                    break;
                case 17:
                    if (second == 173) {
                        attachment = new MonsterHuntingResultAttachment();
                    } else if (second == 174) {
                        attachment = new MonsterAttackAttachment();
                    } else {
                        // Every second other than 173 and 174, unexpected ones included, becomes a
                        // MonsterStatusAttachment that carries that second.
                        attachment = new MonsterStatusAttachment(second);
                    }
                    break;
                case 19:
                    if (second == 191) {
                        attachment = new MonsterAwardAttachment();
                    }
                    break;
                case 39:
                    attachment = new FCMsgCounterAttachment();
                    break;
                case 46:
                    attachment = new LuckyAttachment(first, second);
                    break;
                case 21:
                    if (second == 211) {
                        attachment = new LuckyMoneyAttachment();
                    } else if (second == 212) {
                        attachment = new LuckyMoneyTipsAttachment();
                    }
                    break;
                case 71:
                    attachment = new SysFamilyAttachment(first, second);
                    break;
                case 38:
                    if (second == 381) {
                        attachment = new SysMsgMengShengCommunityAttachment(first, second);
                    } else if (second == 382) {
                        attachment = new SysMsgMengShengTopicAttachment(first, second);
                    } else if (second == 383) {
                        attachment = new SysMsgMengShengH5Attachment(first, second);
                    }
                    break;
                case 51:
                    attachment = new RedLuckyMoneyAttachment(first, second);
                    break;
                case 28:
                    if (second == 282) {
                        attachment = new AitFriendsAttachment();
                    } else if (second == 284) {
                        attachment = new AitMeAttachment();
                    } else if (second == 281) {
                        // On this path the literals 28 and 281 equal first and second.
                        attachment = new GiftAttachment(28, 281);
                    }
                    break;
                case 24:
                    attachment = new LevelUpAttachment(24, second);
                    break;
                case 47:
                    attachment = new FaceAttachment(47, second);
                    break;
                case 66:
                    // The room or user flag comes from second: a second equal to CUSTOM_CHECK_ROOM
                    // gives TYPE_ROOM, and any other second in family 66 gives TYPE_USER.
                    attachment = new CheckUInfoAttachment(first, second, second == CustomAttachment.CUSTOM_CHECK_ROOM
                            ? CheckUInfoAttachment.TYPE_ROOM : CheckUInfoAttachment.TYPE_USER);
                    break;
                case 18:
                    if (second == 181) {
                        attachment = new RoomQueueMsgAttachment(18, 181);
                    } else if (second == 182) {
                        attachment = new RoomQueueMsgAttachment(18, 182);
                    }
                    break;
                default:
                    // Unknown families are only logged; attachment stays null and parse returns
                    // null.
                    Log.e(TAG, "未知MsgAttachment,请检查是否在CustomAttachParser中加入该消息的Parser方式!!first=" + first + "&&second=" + second);
                    break;
            }
            // data is optional in the envelope, since packData leaves it out when it is null. In
            // that case getJSONObject gives null, and fromJson receives that null.
            JSONObject data = jsonObject.getJSONObject("data");
            if (attachment != null) {
                // Only an attachment that was chosen above is filled from data.
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            // Malformed JSON, missing numbers and errors thrown by fromJson all end up here and
            // are only printed. Because attachment is assigned before fromJson runs, a failure
            // inside fromJson still returns a partly filled object.
            e.printStackTrace();
        }
        return attachment;
    }
}
