package com.priderex.xchat_android_core.level;

/**
 * 用户等级资源分类
 */
public interface UserLevelResourceType {
    /**
    *用户经验等级URL
     */
    String EXPER_URL = "experUrl";
    /**
     *经验等级数字码
     */
    String EXPER_LEVEL_SEQ = "experLevelSeq";
    /**
     *用户魅力等级URL
     */
    String CHARM_URL = "charmUrl";
    /**
     *魅力等级数字码
     */
    String CHARM_LEVEL_SEQ = "charmLevelSeq";
    /**
     *用户铭牌URL
     */
    String NAMEPLATE_URL = "nameplate";
}
