/*
 * Declares the team (group chat) operations as RxJava Singles, each emitting one result or an
 * error. A few synchronous calls read or write state kept by the implementation: the current team
 * and a per-id TeamInfo cache. Callers wanting a team's details can check getTeamInfoCache before
 * falling back to getTeamInfo. Most mutating calls emit a String, while the update calls emit the
 * changed TeamInfo.
 */
package com.priderex.xchat_android_core.team.model;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyRecordsInfo;
import com.priderex.xchat_android_core.team.bean.RespTeamMemberInfo;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.bean.TeamMemberInfo;
import com.priderex.xchat_android_core.team.bean.TeamTransactionInfo;
import io.reactivex.Single;
import java.util.List;

/**
 * 群组的接口
 */
public interface ITeamModel extends IModel {

    Single<String> createTeam(String familyId, String uid, String icon, String name, boolean isVerify, String[] selected);

    Single<String> deleteTeam(String groupId, String uid);

    Single<String> addMemberToTeam(String teamId, String[] selected);

    Single<String> quiteTeam(String teamId);

    Single<String> cancelQuiteTeam(String teamId);

    Single<String> setTeamManager(String teamId, String memberUid, boolean isAdd);

    void clearChattingHistory(String teamId);

    Single<String> muteNotification(String teamId, String uid, Boolean ope);

    void setCurrentTeamInfo(TeamInfo teamInfo);

    TeamInfo getCurrentTeamInfo();

    Single<TeamInfo> getTeamInfo(String teamId);

    TeamInfo getTeamInfoCache(String teamId);

    void setTeamInfoCache(String teamId, TeamInfo teamInfo);

    Single<List<TeamInfo>> queryJoin();

    Single<TeamInfo> updateTeamName(String teamId, String name);

    Single<TeamInfo> updateTeamIcon(String teamId, String icon);

    Single<TeamInfo> updateTeamJoinAuthMethod(String teamId, Boolean isVerify);

    Single<String> kickOutTeamMember(String teamId, String memberUid);

    Single<String> muteTeamMember(String teamId, String memberUid, Boolean mute);

    /**
     * Takes the page as a String, unlike the int page of the member search and transaction
     * queries, so callers must convert it first.
     */
    Single<RespTeamMemberInfo> getTeamMemberList(String teamId, String page);

    Single<Integer> getTeamMemberCount(String teamId);

    Single<List<TeamMemberInfo>> queryErbanNo(String teamId, String EerbanNo, int page);

    Single<TeamTransactionInfo> queryTeamTransactionRecords(String teamId, int page);

    Single<TeamTransactionInfo> searchTeamTransactionRecords(String teamId, String erbanNo, int page);

    Single<LuckyMoneyInfo> sendLuckyMoney(String teamId, double price, int luckyMoneyCount, String des);

    /**
     * Unlike the other calls, this emits the ServiceResult wrapper itself rather than the bare
     * value, so the caller must inspect the wrapper to get the LuckyMoneyInfo.
     */
    Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(String packetId);

    Single<LuckyMoneyRecordsInfo> receiveLuckyMoneyRecords(String packetId);
}
