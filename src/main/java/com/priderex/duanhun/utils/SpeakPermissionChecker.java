package com.priderex.duanhun.utils;

import android.content.Context;

import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * Whether the logged-in user may write in a chat. The server's init data says which condition
 * applies (speakingLimitType: 1 real-name certification, 2 a bound phone) and the level each chat
 * needs (public chat hall and team chats: scene 1; voice room: 2; private chat: 3).
 */
public class SpeakPermissionChecker {

    public static final int SCENE_PUBLIC = 1;
    public static final int SCENE_ROOM = 2;
    public static final int SCENE_PRIVATE = 3;

    private static final SpeakPermissionChecker INSTANCE = new SpeakPermissionChecker();

    public static SpeakPermissionChecker getInstance() {
        return INSTANCE;
    }

    /**
     * What stops the user from writing: type 0 nothing, 1 real-name certification missing, 2 phone
     * not bound, 3 level too low (message: the level needed).
     */
    public static class SpeakLimit {
        private final int type;
        private final String message;

        public SpeakLimit(int type, String message) {
            this.type = type;
            this.message = message;
        }

        public int getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }

    public SpeakLimit getSpeakLimit(int scene) {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        UserInfo user = UserModel.get().getCacheLoginUserInfo();
        if (initInfo == null || user == null) {
            return new SpeakLimit(0, "");
        }
        if (initInfo.getSpeakingLimitType() == 1 && !user.isCertified()) {
            return new SpeakLimit(1, "");
        }
        if (initInfo.getSpeakingLimitType() == 2 && !user.isBindPhone()) {
            return new SpeakLimit(2, "");
        }
        int levelNeeded;
        if (scene == SCENE_PUBLIC) {
            levelNeeded = initInfo.getPublicChatRoomLevelNo();
        } else if (scene == SCENE_PRIVATE) {
            levelNeeded = initInfo.getPrivateChatLevelNo();
        } else {
            levelNeeded = initInfo.getChatRoomLevelNo();
        }
        int level = user.getUserLevelVo() == null ? 0 : user.getUserLevelVo().experLevelSeq;
        if (levelNeeded > 0 && level < levelNeeded) {
            return new SpeakLimit(3, String.valueOf(levelNeeded));
        }
        return new SpeakLimit(0, "");
    }

    /**
     * True when the user may write in the voice room; otherwise tells why in a dialog.
     */
    public boolean checkSpeakPermission(Context context, DialogHelper dialogManager) {
        SpeakLimit limit = getSpeakLimit(SCENE_ROOM);
        if (limit.getType() == 0) {
            return true;
        }
        String message;
        switch (limit.getType()) {
            case 1:
                message = "完成实名认证后才可以发言哦~";
                break;
            case 2:
                message = "绑定手机号后才可以发言哦~";
                break;
            default:
                message = "用户等级达到" + limit.getMessage() + "级才可以发言哦~";
                break;
        }
        if (dialogManager != null) {
            dialogManager.showOkDialog(message, null);
        }
        return false;
    }
}
