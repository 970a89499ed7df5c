/*
 * Declares the contract for the family model. Every network call returns an RxJava Single, which
 * yields a bean, a list or a plain String result. Only getMyFamily and getCustomServiceInfo return
 * their value directly instead of through a Single. The calls fall into three groups: reads (home,
 * plaza, ranking, member and group lists, bills, games), member actions (apply, contribute,
 * transfer, kick, exit, invite) and group management (join, add or remove groups, approve quit
 * requests).
 */
package com.priderex.xchat_android_core.family.model;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.family.bean.FamilyApplyExitInfo;
import com.priderex.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.priderex.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.priderex.xchat_android_core.family.bean.response.familyPlaza.RespFamily;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.priderex.xchat_android_core.family.bean.response.memberList.RespTeamMember;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;
import io.reactivex.Single;
import java.util.List;

/**
 * 家族的接口
 */
public interface IFamilyModel extends IModel {

    Single<FamilyInfo> loadFamilyHomeInfo(String familyId);

    Single<FamilyPlazaInfo> loadFamilyPlaza();

    /**
     * type is an int that picks the ranking. page and pageSize are passed as Strings here, while
     * loadFamilyInfoList, searchFamilyInfos, loadFamilyGameList and getNotInTeamMember take int
     * pages, so callers convert to whichever form each method declares.
     */
    Single<RespFamilyRankList> loadFamilyRankingList(int type, String page, String pageSize);

    /**
     * The result is a whole FamilyInfo rather than a bare amount.
     */
    Single<FamilyInfo> refreshFamilyCurrencyAmount();

    Single<FamilyInfo> loadFamilySimpleInfo(String familyId);

    Single<RespFamily> loadFamilyInfoList(int page);

    Single<RespFamily> searchFamilyInfos(String key, int page);

    Single<List<FamilyGameInfo>> loadFamilyGameList(String familyId, int page, int pageSize);

    Single<FamilyMoneyManagementInfo> loadFamilyBillSummary();

    /**
     * All four arguments are Strings, time included. The reply is the month-grouped
     * TradeMoneyRecord.
     */
    Single<TradeMoneyRecord> loadFamilyMemberBillRecordList(String targetUid, String page, String pageSize,String time);

    /**
     * type is a boxed Integer, so unlike the int type of loadFamilyRankingList it can be passed as
     * null.
     */
    Single<RespFamilymember> loadFamilyMemberList(String familyId, String page, String pageSize, String keyword, Integer type);

    Single<RespFamilymember> searchFamilyMemberList(String familyId, String page, String pageSize,String key);

    Single<RespTeamMember> getGroupMemberList(String groupId, String page, String pageSize, String keyword);

    Single<RespFamilymember> getNotInTeamMember(String teamId, String keyword, int page, int pageSize);

    Single<String> applyJoinFamily(String familyId);

    Single<String> joinFamilyGroup(String groupId);

    /**
     * amount is a double. This interface sets no range, sign or rounding rule for it, and the same
     * holds for transferCurrency.
     */
    Single<String> contributeCurrency(double amount);

    Single<String> transferCurrency(String targetUid, double amount);

    Single<String> kickOutFamily(String targetUid );

    Single<String> exitFamily();

    Single<String> cancelExitFamily();

    /**
     * Yields only a String. The family itself is read through getMyFamily, which returns directly
     * rather than through a Single.
     */
    Single<String> syncMyFamilyFromServer();

    Single<String> modifyFamilyInfo(String familyId,String familyName, String icon);

    Single<List<FamilyApplyExitInfo>> getApplyQuitListFromFamily(int page);

    Single<String> agreeAndRemoveFromFamily(String applyId);

    Single<List<FamilyApplyExitInfo>> getApplyQuitListFromGroup(String groupId,int page);

    Single<String> agreeAndRemoveFromGroup(String applyId, String groupId);

    Single<String> kickOutGroup(String targetUid, String groupId);

    /**
     * Takes whole member beans, while removeGroup takes its ids as one String. This interface does
     * not fix the separator format of that String.
     */
    Single<String> addGroups(List<FamilyMemberInfo> infos);

    Single<String> removeGroup(String ids);

    Single<String> inviteIntoFamily(String targetId);

    FamilyInfo getMyFamily();

    /**
     * getCustomServiceInfo returns a value directly, whereas loadFamilyCustomServiceInfo obtains
     * one through a Single.
     */
    FamilyCustomServiceInfo getCustomServiceInfo();

    Single<FamilyCustomServiceInfo> loadFamilyCustomServiceInfo();
}
