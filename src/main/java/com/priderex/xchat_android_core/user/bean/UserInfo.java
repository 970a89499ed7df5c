/*
 * Holds one user's profile, with a getter for each field but setters for only part of them:
 * identity, profile text, album, decorations, noble info and the teenager-mode flags. The copy
 * constructor duplicates every field. toMap writes a few flags under the constants' keys into a
 * map the caller supplies. The class is Serializable, so a profile can be passed whole between
 * components; toString prints only a few identifying fields.
 */
package com.priderex.xchat_android_core.user.bean;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.noble.NobleInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's profile as the server sends it (field names are its JSON names), also cached by
 * UserModel and posted on EventBus when it changes. The constants are the keys under which
 * toMap puts profile flags into a chat-room extension.
 */
public class UserInfo implements Serializable {

    /**
     * These four strings are the map keys that toMap writes; code reading the extension must use
     * the same constants, because renaming one changes the key the other side looks up.
     */
    public static final String IS_NEW_USER = "newUser";
    public static final String IS_DEF_USER = "defUser";
    public static final String GENDER = "gender";
    public static final String USER_TAG_LIST = "userTagList";

    /**
     * Public, like bearId and sendGold, so it can be assigned directly as well as through setUid.
     */
    public long uid;
    /**
     * The user's public number shown on the profile.
     */
    public int bearId;
    private long erbanNo;
    private String nick;
    private String avatar;
    /**
     * 1 male, 2 female.
     */
    private int gender;
    /**
     * birth and birthStr are separate fields: setBirth does not update birthStr, nor the reverse,
     * so code changing the birthday must set both.
     */
    private long birth;
    private String birthStr;
    private String phone;
    private String userDesc;
    private String userVoice;
    private int voiceDura;
    /**
     * fansNum and followNum have only getters here; their values come from the server data or from
     * a copy.
     */
    private long fansNum;
    private long followNum;
    /**
     * 2 marks an official account.
     */
    private int defUser;
    private String belongFamilyId;
    private boolean hasPrettyBearId;
    private boolean newUser;
    private boolean bindPhone;
    private int platformRole;
    private List<String> userTagList;
    private UserLevelVo userLevelVo;
    private List<UserPhoto> privatePhoto;
    private CarInfo carInfo;
    private HeadWearInfo userHeadwear;
    private NobleInfo nobleInfo;
    private List<UserNameplateVo> userNameplateVoList;
    /**
     * The noble status as the server sends it; nobleInfo is the one completed with the level's
     * resources (NobleUtil.setCompletedNobleInfo).
     */
    private NobleInfo nobleUsers;
    private List<UserRankInfo> userRankList;
    private int age;
    /**
     * Kept under the server's spelling signture; renaming the field would stop it being filled
     * from that JSON name.
     */
    private String signture;
    private String region;
    private long likedCount;
    /**
     * Third-party account bound: 1 WeChat, 2 QQ.
     */
    private int bindType;
    private boolean bindPasswd;
    private boolean bindPaymentPwd;
    private boolean certified;
    /**
     * Teenager mode is on; hasSetParentPwd: its password has been set once.
     */
    private boolean parentMode;
    private boolean hasSetParentPwd;
    private boolean bindAlipay;
    /**
     * The current user has blocked this user.
     */
    private boolean blocked;
    /**
     * Whether this user may give gold to others.
     */
    public boolean sendGold;

    /**
     * An empty constructor, so a profile can be built field by field (for example by a JSON
     * parser) with every number 0, every boolean false and every reference null.
     */
    public UserInfo() {
    }

    /**
     * A copy of another profile (same field values).
     */
    public UserInfo(UserInfo other) {
        // A shallow copy: lists such as userTagList and privatePhoto, and nested objects such as
        // carInfo and nobleInfo, are shared with the other profile, so changing their contents
        // shows in both. Replacing a field through a setter affects only this profile.
        this.uid = other.uid;
        this.bearId = other.bearId;
        this.erbanNo = other.erbanNo;
        this.nick = other.nick;
        this.avatar = other.avatar;
        this.gender = other.gender;
        this.birth = other.birth;
        this.birthStr = other.birthStr;
        this.phone = other.phone;
        this.userDesc = other.userDesc;
        this.userVoice = other.userVoice;
        this.voiceDura = other.voiceDura;
        this.fansNum = other.fansNum;
        this.followNum = other.followNum;
        this.defUser = other.defUser;
        this.belongFamilyId = other.belongFamilyId;
        this.hasPrettyBearId = other.hasPrettyBearId;
        this.newUser = other.newUser;
        this.bindPhone = other.bindPhone;
        this.platformRole = other.platformRole;
        this.userTagList = other.userTagList;
        this.userLevelVo = other.userLevelVo;
        this.privatePhoto = other.privatePhoto;
        this.carInfo = other.carInfo;
        this.userHeadwear = other.userHeadwear;
        this.nobleInfo = other.nobleInfo;
        this.userNameplateVoList = other.userNameplateVoList;
        this.nobleUsers = other.nobleUsers;
        this.userRankList = other.userRankList;
        this.age = other.age;
        this.signture = other.signture;
        this.region = other.region;
        this.likedCount = other.likedCount;
        this.bindType = other.bindType;
        this.bindPasswd = other.bindPasswd;
        this.bindPaymentPwd = other.bindPaymentPwd;
        this.certified = other.certified;
        this.parentMode = other.parentMode;
        this.hasSetParentPwd = other.hasSetParentPwd;
        this.bindAlipay = other.bindAlipay;
        this.blocked = other.blocked;
        // sendGold is the last field copied; any field added to the class must also be added to
        // this list, or copies will carry that field's default value.
        this.sendGold = other.sendGold;
    }

    /**
     * Adds the profile flags that chat-room messages carry (new user, official account, gender,
     * tags) to the map; a null map is created.
     */
    public Map<String, Object> toMap(Map<String, Object> map, UserInfo userInfo) {
        // The capacity of 4 matches the four keys this method can add.
        if (map == null) {
            map = new HashMap<>(4);
        }
        // A null profile adds nothing, and the given or newly created map comes back unchanged.
        if (userInfo == null) {
            return map;
        }
        // Reads the userInfo argument, not this object, so a.toMap(m, b) writes b's flags;
        // existing entries under the same keys are overwritten.
        map.put(IS_NEW_USER, userInfo.isNewUser());
        map.put(IS_DEF_USER, userInfo.getDefUser());
        map.put(GENDER, userInfo.getGender());
        // Without tags, the key is left out rather than set to null, and any tag list already in
        // the passed map stays; readers must therefore treat a missing key as meaning no tags.
        if (userInfo.getUserTagList() != null) {
            map.put(USER_TAG_LIST, userInfo.getUserTagList());
        }
        return map;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getBearId() {
        return bearId;
    }

    public void setBearId(int bearId) {
        this.bearId = bearId;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getBirthStr() {
        return birthStr;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getUserVoice() {
        return userVoice;
    }

    public void setUserVoice(String userVoice) {
        this.userVoice = userVoice;
    }

    public int getVoiceDura() {
        return voiceDura;
    }

    public void setVoiceDura(int voiceDura) {
        this.voiceDura = voiceDura;
    }

    public long getFansNum() {
        return fansNum;
    }

    public long getFollowNum() {
        return followNum;
    }

    public int getDefUser() {
        return defUser;
    }

    public String getBelongFamilyId() {
        return belongFamilyId;
    }

    public void setBelongFamilyId(String belongFamilyId) {
        this.belongFamilyId = belongFamilyId;
    }

    public boolean isHasPrettyBearId() {
        return hasPrettyBearId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public int getPlatformRole() {
        return platformRole;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null when none was set; toMap relies
     * on that null check.
     */
    public List<String> getUserTagList() {
        return userTagList;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public List<UserPhoto> getPrivatePhoto() {
        return privatePhoto;
    }

    /**
     * Replaces the list reference; copies made earlier keep pointing at the old list.
     */
    public void setPrivatePhoto(List<UserPhoto> privatePhoto) {
        this.privatePhoto = privatePhoto;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public HeadWearInfo getUserHeadwear() {
        return userHeadwear;
    }

    public void setUserHeadwear(HeadWearInfo userHeadwear) {
        this.userHeadwear = userHeadwear;
    }

    public NobleInfo getNobleInfo() {
        return nobleInfo;
    }

    /**
     * Sets only nobleInfo; nobleUsers keeps the server's value, so the two can differ after this
     * call.
     */
    public void setNobleInfo(NobleInfo nobleInfo) {
        this.nobleInfo = nobleInfo;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public List<UserRankInfo> getUserRankList() {
        return userRankList;
    }

    public int getAge() {
        return age;
    }

    public String getSignture() {
        return signture;
    }

    public String getRegion() {
        return region;
    }

    public long getLikedCount() {
        return likedCount;
    }

    public int getBindType() {
        return bindType;
    }

    public boolean isBindPasswd() {
        return bindPasswd;
    }

    public boolean isBindPaymentPwd() {
        return bindPaymentPwd;
    }

    public boolean isCertified() {
        return certified;
    }

    public boolean isParentMode() {
        return parentMode;
    }

    /**
     * Setting parentMode does not touch hasSetParentPwd; the two flags are set separately.
     */
    public void setParentMode(boolean parentMode) {
        this.parentMode = parentMode;
    }

    public boolean isHasSetParentPwd() {
        return hasSetParentPwd;
    }

    public void setHasSetParentPwd(boolean hasSetParentPwd) {
        this.hasSetParentPwd = hasSetParentPwd;
    }

    public boolean isBindAlipay() {
        return bindAlipay;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public List<UserNameplateVo> getUserNameplateVoList() {
        return userNameplateVoList;
    }

    @Override
    public String toString() {
        // Prints only uid, bearId, nick, avatar, gender and birth; other fields, such as phone,
        // never appear in the output.
        return "UserInfo{" +
                "uid=" + uid +
                ", bearId=" + bearId +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", birth=" + birth +
                '}';
    }
}
