/*
 * Carries one family member's profile and team standing, and @Keep stops shrinking tools from
 * removing or renaming its members. Three fields are public and also have accessors, so they can
 * be read or changed either way. The role field uses the ROLE_TEAM_* codes. The static
 * getTeamMemberRoleName turns any role code into a display label without needing an instance.
 */
package com.priderex.xchat_android_core.team.bean;

import android.support.annotation.Keep;

import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.noble.NobleInfo;

/**
 * 家族成员信息
 */
@Keep
public class TeamMemberInfo {
    private String id;
    /**
     * Numeric user id, separate from the string id field above; neither is derived from the other
     * here.
     */
    private long uid;
    private String account;
    private String avatar;
    private String chatId;
    private String createTime;
    private long erbanNo;
    private String familyId;
    private int gender;
    private boolean isDisable;
    private String nick;
    private boolean isPromt;
    /**
     * Expected to hold 1, 2 or 3 as defined by the ROLE_TEAM_* constants. The default 0 shows as
     * an ordinary member through getTeamMemberRoleName.
     */
    private int role;//家族中的角色
    private String teamNick;
    private String tid;
    private String userDesc;
    /**
     * Public, so writes can bypass setNewUser; isNewUser returns whatever was last stored by
     * either path.
     */
    public boolean newUser;
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getChatId() {
        return chatId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public String getFamilyId() {
        return familyId;
    }

    public int getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public int getRole() {
        return role;
    }

    public String getTeamNick() {
        return teamNick;
    }

    public String getTid() {
        return tid;
    }

    public long getUid() {
        return uid;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isPromt() {
        return isPromt;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    public void setPromt(boolean promt) {
        isPromt = promt;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    //群身份 1 群主 2 管理员 3 普通成员
    public final static int ROLE_TEAM_OWNER = 1;
    public final static int ROLE_TEAM_MANAGER = 2;
    public final static int ROLE_TEAM_MEMBER = 3;

    /**
     * Maps a role code to a label. Code 3, 0, negatives and any unlisted value all get the
     * ordinary-member label, so the result is never null. Example: 2 gives the manager label, and
     * 7 gives the ordinary-member one.
     */
    public static String getTeamMemberRoleName(int role) {
        // Declared final and left unassigned, so the compiler checks that every branch sets it
        // exactly once.
        final String roleName;
        switch (role) {
            case ROLE_TEAM_OWNER:
                roleName = "群主";
                break;
            case ROLE_TEAM_MANAGER:
                roleName = "管理员";
                break;
            // Has no body of its own and falls into default, sharing its label.
            case ROLE_TEAM_MEMBER:
            default:
                roleName = "普通成员";
                break;
        }
        return roleName;
    }
}
