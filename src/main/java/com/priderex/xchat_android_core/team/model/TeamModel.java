/*
 * Wraps the family group (team) HTTP endpoints declared in the private Api interface and exposes
 * them as RxJava Single streams, with a small amount of in-memory state beside them. The public
 * methods take three shapes. Action methods from ITeamModel turn a ServiceResult into a fixed
 * success message or an error. ITeamModel queries use RxHelper.handleBeanData to turn
 * Single<ServiceResult<T>> into Single<T>. The remaining wrappers return the ServiceResult through
 * BaseModel.Transformer. The current team and a TeamInfo cache keyed by team id change only
 * through their setters, never through the network methods, and clearing chat history goes to the
 * NIM SDK instead of the server.
 */
package com.priderex.xchat_android_core.team.model;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyRecordsInfo;
import com.priderex.xchat_android_core.team.bean.RespTeamMemberInfo;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.bean.TeamMemberInfo;
import com.priderex.xchat_android_core.team.bean.TeamTransactionInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TeamModel extends BaseModel implements ITeamModel {
    /**
     * Returns the one shared instance. The holder idiom creates it lazily on the first call, and
     * JVM class initialization ensures only one instance is built even when several threads call
     * this at once.
     */
    public static ITeamModel get() {
        return TeamModelHolder.instance;
    }

    /**
     * Built once, from the annotated Api interface, during construction. Every network method
     * below goes through it, so an endpoint change only needs the Api declaration edited.
     */
    private final Api api = HttpManager.create(Api.class);
    /**
     * Holds whatever the last setCurrentTeamInfo call stored, and is null until then. It is
     * volatile so a value set on one thread is visible to a read on another, but no network method
     * updates it.
     */
    private volatile TeamInfo currentTeamInfo;
    /**
     * Keyed by team id. Hashtable synchronizes each get and put but rejects null keys and values,
     * so setTeamInfoCache with a null id or TeamInfo, or getTeamInfoCache with a null id, throws
     * NullPointerException. Entries are never removed or expired in this class.
     */
    private volatile Map<String, TeamInfo> teamInfoMapCache = new Hashtable<>();

    /**
     * Private so that the holder's instance is the only one; the api field is initialized as part
     * of this construction.
     */
    private TeamModel() {
    }

    /**
     * 创建自定义群
     */
    @Override
    public Single<String> createTeam(String familyId, String uid, String icon, String name, boolean isVerify, String[] selected) {
        StringBuilder members = new StringBuilder();

        // Adds a comma after every element except the last, so ["101","202","303"] becomes
        // "101,202,303". One element gives no comma and an empty array gives "". A null array
        // throws NullPointerException here, before any request is built.
        for (int i = 0; i < selected.length; i++) {
            members.append(selected[i]);
            if (i < selected.length - 1) {
                members.append(",");
            }
        }

        // The Single is cold, so no request is sent until a caller subscribes. subscribeOn(io)
        // makes the HTTP call off the main thread, and observeOn(mainThread) delivers success or
        // error on the Android main thread so UI code can use it directly.
        return api.createGroup(familyId, uid, icon, name, isVerify, members.toString()).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

            @Override
            public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                // A response that arrives can still report a business failure, so isSuccess
                // decides the outcome. Success becomes a fixed display message; failure becomes
                // Single.error whose Throwable carries the server's message, which subscribers
                // receive in onError.
                if (result.isSuccess()) {
                    return Single.just("创建成功。");
                } else {
                    return Single.error(new Throwable(result.getMessage()));
                }
            }


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 创建自定群
     */
    public Single<ServiceResult<String>> createGroup(String familyId, String uid, String icon, String name, boolean isVerify, String selected) {
        // Unlike createTeam, the members string is passed through exactly as given and the raw
        // ServiceResult is returned, so the caller must join the uids and check isSuccess itself.
        return api.createGroup(familyId, uid, icon, name, isVerify, selected).compose(new BaseModel.Transformer<>());
    }

    /**
     * 解散群
     */
    public Single<ServiceResult<String>> removeGroup(String groupId, String uid) {
        // Same removal endpoint as deleteTeam, but the ServiceResult is returned unchanged instead
        // of being mapped to a message or an error.
        return api.removeGroup(groupId, uid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 解散群
     */
    @Override
    public Single<String> deleteTeam(String groupId, String uid) {
        // The uid comes from the caller rather than from AuthModel, unlike most of the action
        // methods here.
        return api.removeGroup(groupId, uid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("删除成功。");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }


                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 加入群
     */
    @Override
    public Single<String> addMemberToTeam(String teamId, String[] selected) {
        // The current logged-in uid goes out as uid, the acting user, and the joined selection as
        // targetUids.
        long uid = AuthModel.get().getCurrentUid();
        StringBuilder members = new StringBuilder();

        // Same comma joining as createTeam: ["7","8"] is sent as "7,8".
        for (int i = 0; i < selected.length; i++) {
            members.append(selected[i]);
            if (i < selected.length - 1) {
                members.append(",");
            }
        }

        return api.addSingleMemberToGroup(teamId, String.valueOf(uid), members.toString()).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

            @Override
            public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                if (result.isSuccess()) {
                    return Single.just("添加成功。");
                } else {
                    return Single.error(new Throwable(result.getMessage()));
                }
            }


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Single<String> quiteTeam(String teamId) {
        long uid = AuthModel.get().getCurrentUid();
        // Posts to the apply/quit endpoint for the current AuthModel uid only; there is no
        // parameter for quitting on behalf of another member.
        return api.leaveGroup(teamId, String.valueOf(uid))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("推出群组成功。");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }


                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> cancelQuiteTeam(String teamId) {
        long uid = AuthModel.get().getCurrentUid();
        // Posts to the undo/quit endpoint with the same two parameters quiteTeam sends, so it only
        // acts for the current uid.
        return api.cancelLeaveGroup(teamId, String.valueOf(uid))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("撤销成功。");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }


                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * isAdd picks the endpoint: true posts to setManager and false to unManager, with the current
     * uid as the acting user and memberUid as the target. Both branches map success to the same
     * message, so the result text does not show which one ran.
     */
    @Override
    public Single<String> setTeamManager(String teamId, String memberUid, boolean isAdd) {
        long uid = AuthModel.get().getCurrentUid();
        if (isAdd) {
            return api.setManager(teamId, String.valueOf(uid), memberUid)
                    .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                        @Override
                        public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                            if (result.isSuccess()) {
                                return Single.just("设置成功。");
                            } else {
                                return Single.error(new Throwable(result.getMessage()));
                            }
                        }


                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // Reached only when isAdd is false, because the true branch has already returned.
        return api.cancelManager(teamId, String.valueOf(uid), memberUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("设置成功。");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }


                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Local only. It calls the NIM SDK message service with the Team session type, sends nothing
     * to the family server, and returns nothing that signals completion.
     */
    @Override
    public void clearChattingHistory(String teamId) {
        NIMClient.getService(MsgService.class).clearChattingHistory(teamId, SessionTypeEnum.Team);
    }

    @Override
    public Single<String> muteNotification(String teamId, String uid, Boolean ope) {
        return api.optMessageNotify(teamId, uid, ope)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("设置成功。");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }


                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消管理员
     */
    public Single<ServiceResult<String>> cancelManager(String groupId, String uid, String targetUid) {
        // Raw ServiceResult form of setTeamManager's false branch; the acting uid is whatever the
        // caller supplies.
        return api.cancelManager(groupId, uid, targetUid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 离开群
     */
    public Single<ServiceResult<String>> leaveGroup(String groupId, String uid) {
        return api.leaveGroup(groupId, uid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 设置管理员
     */
    public Single<ServiceResult<String>> setManager(String groupId, String uid, String targetUid) {
        // Raw ServiceResult form of setTeamManager's true branch, with the acting uid supplied by
        // the caller.
        return api.setManager(groupId, uid, targetUid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 群成员数量查询
     */
    public Single<ServiceResult<Integer>> groupMemberCount(String groupId) {
        // getTeamMemberCount is the unwrapped form of this call, with IO and main-thread
        // scheduling.
        return api.groupMemberCount(groupId).compose(new BaseModel.Transformer<>());
    }

    /**
     * 群成员查询
     */
    public Single<ServiceResult<RespTeamMemberInfo>> queryGroupMember(String groupId, String page, String pageSize) {
        // page and pageSize are strings sent as given; getTeamMemberList calls the same endpoint
        // with pageSize fixed at "10".
        return api.queryGroupMember(groupId, page, pageSize).compose(new BaseModel.Transformer<>());
    }

    /**
     * 根据erBan号查找
     */
    public Single<ServiceResult<List<TeamMemberInfo>>> queryGroupMemberByErbanNO(String groupId, String key, String page, String pageSize) {
        // key is sent as the query parameter named key. queryErbanNo is the variant that turns an
        // int page into a string and fixes the page size at "10".
        return api.queryGroupMemberByErbanNO(groupId, key, page, pageSize).compose(new BaseModel.Transformer<>());
    }

    /**
     * 消息免打扰
     */
    public Single<ServiceResult<String>> optMessageNotify(String groupId, String uid, boolean isMute) {
        // The primitive isMute is autoboxed into the Api's Boolean parameter, so unlike
        // muteNotification this path always sends an ope value.
        return api.optMessageNotify(groupId, uid, isMute).compose(new BaseModel.Transformer<>());
    }

    /**
     * 查找家族下的群列表
     */
    public Single<ServiceResult<List<TeamInfo>>> queryFamilyGroups(String familyId, String uid) {
        return api.queryFamilyGroups(familyId, uid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 设置当前群信息
     */
    @Override
    public void setCurrentTeamInfo(TeamInfo teamInfo) {
        // Plain assignment with no network call; passing null clears the current team.
        this.currentTeamInfo = teamInfo;
    }

    /**
     * 获取当前群信息
     */
    @Override
    public TeamInfo getCurrentTeamInfo() {
        return currentTeamInfo;
    }

    /**
     * 根据群Id查找群信息
     */
    @Override
    public Single<TeamInfo> getTeamInfo(String teamId) {
        // Neither reads nor updates teamInfoMapCache. A caller that wants caching must pass the
        // emitted TeamInfo to setTeamInfoCache itself.
        long uid = AuthModel.get().getCurrentUid();
        // handleBeanData turns Single<ServiceResult<TeamInfo>> into Single<TeamInfo>, so
        // subscribers receive the bean directly.
        Single<TeamInfo> single = api.getGroupInfo(teamId, String.valueOf(uid))
                .compose(RxHelper.<TeamInfo>handleBeanData())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    @Override
    public TeamInfo getTeamInfoCache(String teamId) {
        // Returns null when the id has no entry, which includes any id before its first
        // setTeamInfoCache call.
        return teamInfoMapCache.get(teamId);
    }

    @Override
    public void setTeamInfoCache(String teamId, TeamInfo teamInfo) {
        // Replaces any earlier entry for the same id.
        teamInfoMapCache.put(teamId, teamInfo);
    }

    /**
     * 查找本人群id信息
     */
    public Single<ServiceResult<TeamInfo>> getGroupInfo(String groupId, String uid) {
        // The Api sends this id as tid, not groupId, for this endpoint.
        return api.getGroupInfo(groupId, uid).compose(new BaseModel.Transformer<>());
    }

    /**
     * 本人加入的群组
     */
    @Override
    public Single<List<TeamInfo>> queryJoin() {
        long uid = AuthModel.get().getCurrentUid();
        // familyId is the fixed literal "1" rather than a value from the caller, so every call
        // requests the same familyId with the current uid.
        return api.queryJoin("1", String.valueOf(uid)).compose(RxHelper.<List<TeamInfo>>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新群名
     */
    @Override
    public Single<TeamInfo> updateTeamName(String teamId, String name) {
        long uid = AuthModel.get().getCurrentUid();
        // Only name is non-null. Retrofit omits null @Query values, so the request carries
        // groupId, uid and name, and neither icon nor isVerify is sent.
        Single<TeamInfo> single = api.updateGroupInfo(teamId, String.valueOf(uid), null, name, null)
                .compose(RxHelper.<TeamInfo>handleBeanData())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    /**
     * 更新群图标
     */
    @Override
    public Single<TeamInfo> updateTeamIcon(String teamId, String icon) {
        long uid = AuthModel.get().getCurrentUid();
        // Same update endpoint with only icon set, so name and isVerify are left out of the
        // request.
        Single<TeamInfo> single = api.updateGroupInfo(teamId, String.valueOf(uid), icon, null, null)
                .compose(RxHelper.<TeamInfo>handleBeanData())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    /**
     * 更新进群方式
     */
    @Override
    public Single<TeamInfo> updateTeamJoinAuthMethod(String teamId, Boolean isVerify) {
        long uid = AuthModel.get().getCurrentUid();
        // Same update endpoint with only isVerify set; a null isVerify would send groupId and uid
        // alone.
        Single<TeamInfo> single = api.updateGroupInfo(teamId, String.valueOf(uid), null, null, isVerify)
                .compose(RxHelper.<TeamInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    /**
     * 将成员踢出群聊
     */
    @Override
    public Single<String> kickOutTeamMember(String teamId, String memberUid) {
        long uid = AuthModel.get().getCurrentUid();
        // The current uid acts and memberUid is the target. Success yields the same fixed text as
        // setTeamManager and muteTeamMember.
        return api.groupMemberKickOut(teamId, String.valueOf(uid), memberUid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("设置成功。");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }


                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成员禁言
     */
    public Single<ServiceResult<String>> groupMemberMute(String groupId, String uid, String targetUid, Boolean ope) {
        // Raw ServiceResult form; ope travels as the query parameter named mute.
        return api.groupMemberMute(groupId, uid, targetUid, ope).compose(new BaseModel.Transformer<>());
    }

    /**
     * 成员禁言或解除禁言
     */
    @Override
    public Single<String> muteTeamMember(String teamId, String memberUid, Boolean mute) {
        long uid = AuthModel.get().getCurrentUid();
        // mute is sent as the mute query parameter, and a null mute leaves it out of the request.
        return api.groupMemberMute(teamId, String.valueOf(uid), memberUid, mute)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("设置成功。");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }


                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询成员信息
     */
    @Override
    public Single<RespTeamMemberInfo> getTeamMemberList(String teamId, String page) {
        // The page size is fixed at "10", so page is the only paging control, and it is forwarded
        // as given.
        Single<RespTeamMemberInfo> single = api.queryGroupMember(teamId, page, "10").compose(RxHelper.<RespTeamMemberInfo>handleBeanData())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    /**
     * 查询成员数量
     */
    @Override
    public Single<Integer> getTeamMemberCount(String teamId) {
        Single<Integer> single = api.groupMemberCount(teamId).compose(RxHelper.<Integer>handleBeanData())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    /**
     * 根据erban号查询群成员信息
     */
    @Override
    public Single<List<TeamMemberInfo>> queryErbanNo(String teamId, String EerbanNo, int page) {
        // The int page becomes a string, so page 2 is sent as "2", with a page size of "10".
        return api.queryGroupMemberByErbanNO(teamId, EerbanNo, String.valueOf(page), "10")
                .compose(RxHelper.<List<TeamMemberInfo>>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<TeamTransactionInfo> queryTeamTransactionRecords(String teamId, int page) {
        // erbanNo is null here, so Retrofit omits it and the records are not filtered by member.
        // searchTeamTransactionRecords makes the same call with erbanNo supplied. The page size is
        // 10.
        return api.queryTeamTransactionRecords(teamId, null, page, 10)
                .compose(RxHelper.<TeamTransactionInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<TeamTransactionInfo> searchTeamTransactionRecords(String teamId, String erbanNo, int page) {
        return api.queryTeamTransactionRecords(teamId, erbanNo, page, 10)
                .compose(RxHelper.<TeamTransactionInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送红包
     */
    @Override
    public Single<LuckyMoneyInfo> sendLuckyMoney(String teamId, double price, int luckyMoneyCount, String des) {
        long uid = AuthModel.get().getCurrentUid();
        // The current uid is the sender and teamId travels as tid; price is a double sent as
        // amount, and luckyMoneyCount is sent as count.
        return api.sendLuckyMoney(String.valueOf(uid), teamId, price, luckyMoneyCount, des)
                .compose(RxHelper.<LuckyMoneyInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(String packetId) {
        long uid = AuthModel.get().getCurrentUid();
        // There is no handleBeanData step, so the ServiceResult reaches the subscriber as is. A
        // business-level failed claim still arrives as a successful emission, and callers must
        // check isSuccess themselves.
        return api.receiveLuckyMoney(String.valueOf(uid), packetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<LuckyMoneyRecordsInfo> receiveLuckyMoneyRecords(String packetId) {
        long uid = AuthModel.get().getCurrentUid();
        // Records for packetId are requested with the current uid, and handleBeanData unwraps them
        // into LuckyMoneyRecordsInfo.
        return api.receiveLuckyMoneyRecord(String.valueOf(uid), packetId)
                .compose(RxHelper.<LuckyMoneyRecordsInfo>handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    private static class TeamModelHolder {
        /**
         * Initialized when TeamModelHolder is first loaded, which happens on the first get call,
         * not when TeamModel itself is loaded.
         */
        private static TeamModel instance = new TeamModel();

    }

    private interface Api {
        //创建自定义群
        @POST("/family/group/create")
        Single<ServiceResult<String>> createGroup(@Query("familyId") String familyId,
                                                  @Query("uid") String uid,
                                                  @Query("icon") String icon,
                                                  @Query("name") String name,
                                                  @Query("isVerify") Boolean isVerify,
                                                  @Query("members") String addMembers);

        //邀请成员
        @POST("/family/group/member/add")
        Single<ServiceResult<String>> addSingleMemberToGroup(@Query("groupId") String groupId,
                                                             @Query("uid") String uid,
                                                             @Query("targetUids") String addMembers);

        //申请退出群
        @POST("/family/group/member/apply/quit")
        Single<ServiceResult<String>> leaveGroup(@Query("groupId") String groupId, @Query("uid") String uid);

        //取消申请退出群
        @POST("/family/group/member/undo/quit")
        Single<ServiceResult<String>> cancelLeaveGroup(@Query("groupId") String groupId, @Query("uid") String uid);

        //设置管理员
        @POST("/family/group/member/setManager")
        Single<ServiceResult<String>> setManager(@Query("groupId") String groupId, @Query("uid") String uid, @Query("targetUid") String isManagerUid);

        //取消管理员
        @POST("/family/group/member/unManager")
        Single<ServiceResult<String>> cancelManager(@Query("groupId") String groupId, @Query("uid") String uid, @Query("targetUid") String isManagerUid);

        //群成员数量查询
        @POST("/family/group/member/count")
        Single<ServiceResult<Integer>> groupMemberCount(@Query("groupId") String groupId);

        //群成员查询
        @GET("/family/group/member/queryMember")
        Single<ServiceResult<RespTeamMemberInfo>> queryGroupMember(@Query("groupId") String groupId, @Query("page") String page, @Query("pageSize") String pageSize);

        //根据erBan号查找
        @GET("/family/group/member/queryByErbanNo")
        Single<ServiceResult<List<TeamMemberInfo>>> queryGroupMemberByErbanNO(@Query("groupId") String groupId, @Query("key") String key, @Query("page") String page, @Query("pageSize") String pageSize);

        //本人加入群组列表
        @GET("/family/group/queryJoin")
        Single<ServiceResult<List<TeamInfo>>> queryJoin(@Query("familyId") String familyId, @Query("uid") String uid);

        //消息免打扰
        @POST("/family/group/member/mute")
        Single<ServiceResult<String>> optMessageNotify(@Query("tid") String groupId, @Query("uid") String uid, @Query("ope") Boolean isMute);

        //查找家族下的群列表
        @GET("/family/group/query")
        Single<ServiceResult<List<TeamInfo>>> queryFamilyGroups(@Query("familyId") String familyId, @Query("uid") String uid);

        //查找群id信息
        @POST("/family/group/get")
        Single<ServiceResult<TeamInfo>> getGroupInfo(@Query("tid") String groupId, @Query("uid") String uid);

        //群信息更新
        @POST("/family/group/update")
        Single<ServiceResult<TeamInfo>> updateGroupInfo(@Query("groupId") String groupId, @Query("uid") String uid, @Query("icon") String icon, @Query("name") String name, @Query("isVerify") Boolean isVerify);
        
        //将成员踢出群聊
        @POST("/family/group/member/kick")
        Single<ServiceResult<String>> groupMemberKickOut(@Query("groupId") String groupId, @Query("uid") String uid, @Query("targetUid") String isManagerUid);
        
        //禁言或解禁某个群成员
        @POST("/family/group/member/disable")
        Single<ServiceResult<String>> groupMemberMute(@Query("groupId") String groupId, @Query("uid") String uid, @Query("targetUid") String isManagerUid, @Query("mute") Boolean mute);
        
        //解散群
        @POST("/family/group/remove")
        Single<ServiceResult<String>> removeGroup(@Query("groupId") String groupId, @Query("uid") String uid);

        //群交易记录
        @GET("/family/group/money/record/week")
        Single<ServiceResult<TeamTransactionInfo>> queryTeamTransactionRecords(@Query("groupId") String groupId, @Query("erbanNo") String erbanNo, @Query("page") int page, @Query("pageSize") int pageSize);

        //发送红包
        @POST("/family/red_packet/dispatch")
        Single<ServiceResult<LuckyMoneyInfo>> sendLuckyMoney(@Query("uid") String uid, @Query("tid") String tid, @Query("amount") double amount, @Query("count") int count, @Query("message") String message);


        //领取红包
        @POST("/family/red_packet/claim")
        Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(@Query("uid") String uid, @Query("redPacketId") String packetId);

        //红包记录
        @GET("/family/red_packet/record")
        Single<ServiceResult<LuckyMoneyRecordsInfo>> receiveLuckyMoneyRecord(@Query("uid") String uid, @Query("redPacketId") String packetId);
    }
}
