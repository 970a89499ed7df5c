/*
 * Defines the fixed vocabulary for structured log records as four enums: CommonKey holds field key
 * strings, Topic holds topic names, LogLevel holds numeric severities and Event holds event names.
 * Each constant stores its wire value in a field that its private constructor sets and a getter
 * reads back. Callers therefore send getName() or getLevel() rather than the Java constant name.
 * The block markers inside Event use the same labels as the Topic strings, but nothing in the code
 * links an Event to a Topic.
 */
package com.priderex.xchat_android_core.statistic.protocol;

/**
 * 通用日志协议
 *
 */

public class LogProtocol {

    /** 通用字段 */
    public enum CommonKey {
        /**
         * Key strings are literal and mixed in style (camel case, lower case with underscores,
         * upper case), so each must be matched exactly. Changing one changes the key written by
         * every use of that constant.
         */
        KEY_LOG_LEVEL("LogLevel"),          // 日志级别（VERBOSE,DEBUG,INFO,WARN,ERROR）
        KEY_IP("ip"),                       // ip地址
        KEY_DEVICE_ID("device_id"),         // 设备唯一id
        KEY_PHONE_MODEL("model"),           // 手机型号
        KEY_OS("OS"),                       // 手机系统
        KEY_OS_VERSION("OSVersion"),        // 手机系统版本
        KEY_APP_VERSION("AppVersion"),      // App版本号
        /**
         * Unlike the other keys, this one is wrapped in double underscores.
         */
        KEY_TOPIC("__topic__"),             // 日志主题
        KEY_EVENT_ID("event_id"),           // 日志事件id
        KEY_ERROR("error"),                 // 错误信息
        KEY_SUCCESS("success"),             // 是否成功
        KEY_UID("uid"),                     // 当前用户ID
        KEY_ROOM_ID("room_id"),             // 当前所在房间ID
        KEY_HANDLE_UID("handleUid");        // 对方用户ID

        /**
         * Set once by the constructor and never reassigned, since no setter exists.
         */
        private String name;

        private CommonKey(String name) {
            this.name = name;
        }

        /**
         * Returns the wire string, which is not the built-in name(): KEY_IP.getName() is "ip",
         * while KEY_IP.name() is "KEY_IP".
         */
        public String getName() {
            return name;
        }
    }

    /** 日志主题字段 */
    public enum Topic {
        TOPIC_SYSTEM_LOG("SystemLog"),              // 系统日志
        TOPIC_IM_LOG("IMLog"),                      // IM日志
        TOPIC_AUDIO_LOG("AudioLog"),                // 音频SDK日志
        TOPIC_SOCIALIZATION_LOG("SocializationLog"),// 社交SDK日志
        TOPIC_OTHER_SDK_LOG("OtherSDKLog"),         // 第三方SDK日志
        TOPIC_BUSINESS_LOG("BusinessLog"),          // 业务日志
        TOPIC_MONSTER_LOG("MonsterLog");            // 怪兽日志

        private String name;

        private Topic(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** 日志级别 */
    public enum LogLevel{
        /**
         * Levels rise from 1 for verbose to 5 for error, so comparing getLevel() values orders
         * severity; for example, WARN (4) >= INFO (3).
         */
        LEVEL_VERBOSE(1),
        LEVEL_DEBUG(2),
        LEVEL_INFO(3),
        LEVEL_WARN(4),
        LEVEL_ERROR(5);

        private int level;

        private LogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * ordinal() follows declaration order, so inserting a constant mid-list shifts every later
     * ordinal, while the getName() strings stay the same.
     */
    public enum Event {
        /*SystemLog*/
        EVENT_APNS("APNs"),                         // 推送
        EVENT_LINK_ME("LinkMe"),                    // LinkMe
        EVENT_MEMORY_WARNING("MemoryWarning"),      // 内存警告
        EVENT_NULL_CRASH("NullCrash"),              // 空指针导致的崩溃
        /*IM log*/
        EVENT_IM_LOGIN("ImLogin"),                  // IM登录
        EVENT_IM_FRIEND("ImFriend"),                // IM好友
        EVENT_IM_MESSAGE("ImMessage"),              // 点对点消息
        EVENT_IM_CHANNEL("ImChannel"),              // IM聊天室
        EVENT_IM_KICK("ImKick"),                    // IM踢出
        EVENT_IM_KICKED("ImKicked"),                // IM被踢出
        /*AudioLog*/
        EVENT_AUDIO_SDK("AudioSDK"),                // 音频SDK
        EVENT_AUDIO_CHANNEL("AudioChannel"),        // 音频频道
        /*SocializationLog*/
        EVENT_SHARE("Share"),                       // 分享
        /*OtherSDK*/
        EVENT_REALM("Realm"),                       // Realm
        EVENT_WCDB("WCDB"),                         // WCDB
        /*BusinessLog*/
        EVENT_GIFT_P2P("Gift_P2P"),                 // 点对点礼物
        EVENT_GIFT_CHANNEL("Gift_channel"),         // 聊天室礼物
        EVENT_PURSE("Purse"),                       // 钱包操作
        EVENT_NOBLE("Noble"),                       // 贵族
        EVENT_REGISTER("Register"),                 // 注册
        EVENT_LOGIN("Login"),                       // 登陆
        EVENT_VERIFY_CODE("VerifyCode"),            // 获取验证码
        EVENT_FILL_USER_DATA("FillUserData"),       // 补充用户资料
        /*MonsterLog*/
        EVENT_MONSTER_WILL_APPEAR("Monster_willAppear"),            // 即将出场怪兽
        EVENT_MONSTER_GAME_RESULT("Monster_gameResult"),            // 上轮对局结果
        EVENT_MONSTER_ONGOING_MONSTER("Monster_onGoingMonster"),    // 比赛中的怪兽
        EVENT_ROOM_GET("room_get");                 // 获取进入房间信息

        private String name;

        private Event(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
