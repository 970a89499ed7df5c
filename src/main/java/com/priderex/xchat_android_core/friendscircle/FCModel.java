/*
 * Single entry point for friends-circle requests. Each method builds an FCApi call and most fill
 * in the current uid from UserUtils and the login ticket from AuthModel. They then compose
 * RxHelper's scheduler transformer and, for ServiceResult responses, a data transformer; the
 * return types show this narrows the result to its payload type. The uid and ticket are read when
 * the method is called, not when the Single is subscribed, so a Single built earlier keeps the
 * values of that moment. getWorksList, getWorksTotalInfo, getMsgList and deleteWork take the uid,
 * and where used the ticket, from their caller instead.
 */
package com.priderex.xchat_android_core.friendscircle;

import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.friendscircle.bean.FCAttentionUserInfo;
import com.priderex.xchat_android_core.friendscircle.bean.MsgCounter;
import com.priderex.xchat_android_core.friendscircle.bean.MsgListInfo;
import com.priderex.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.priderex.xchat_android_core.friendscircle.bean.TestSysMsgMengshengBean;
import com.priderex.xchat_android_core.friendscircle.bean.WorksTotalInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * <p> 朋友圈模块 </p>
 */


public class FCModel {

    /**
     * Final and set only in the constructor, so every method shares one Retrofit proxy.
     */
    private final FCApi api;

    private FCModel() {
        this.api = RxNet.create(FCApi.class);
    }

    /**
     * 单例模式返回单前对象
     */
    public static FCModel get() {
        return SingletonHolder.instance;
    }

    /**
     * 同意关注指定用户
     *
     * @param targetUids 目标用户Uid,多个使用英文状态下为，拼接
     * @return
     */
    public Single<String> batchFollow(String targetUids) {
        // targetUids is passed through as one string; this method neither splits nor checks the
        // ids.
        return api.batchFollow(UserUtils.getUserUid(), targetUids, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<String>handleStringData());
    }

    public Single<String> delComment(long targetUid, String commentId) {
        // The caller's targetUid travels in the targetUid form field. The current user's uid is
        // not sent, only the ticket read here.
        return api.delComment(targetUid, commentId, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<String>handleStringData());
    }

    public Single<Object> deleteWork(String worksId, long uid, String ticket){
        return api.deleteWork(worksId, uid, ticket)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 查询弹幕评论列表
     *
     * @param worksId 作品Uid
     * @return
     */
    public Single<List<CommentInfo>> getBarrage(String worksId) {
        // Only worksId is sent, with neither uid nor ticket.
        return api.getBarrage(worksId)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<List<CommentInfo>>handleBeanData());
    }

    /**
     * 获取背景音乐列表
     *
     * @param catalogId 分目录Id
     * @param page      页号
     * @param pageSize  页大小
     * @return
     */
    public Single<List<FCBgmInfo>> getBgmList(String catalogId, int page, int pageSize) {
        return api.getBgmList(catalogId, page, pageSize)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<List<FCBgmInfo>>handleBeanData());
    }

    /**
     * 查询评论列表
     *
     * @param worksId  作品Uid
     * @param page     页号
     * @param pageSize 页大小
     * @return
     */
    public Single<List<CommentInfo>> getCommentList(String worksId, int page, int pageSize) {
        // Composes the data transformer before the scheduler transformer, the reverse of most
        // methods here; getReplyList and worksSave use the same order.
        return api.getCommentList(UserUtils.getUserUid(), worksId, page, pageSize)
                .compose(RxHelper.<List<CommentInfo>>handleBeanData())
                .compose(RxHelper.<List<CommentInfo>>handleSchedulers());
    }

    /**
     * 获取目录列表
     * 自定义背景音乐/选择背景音乐
     *
     * @return
     */
    public Single<List<GroupBgm>> getGroupBgmList() {
        // Needs no uid or ticket. Each GroupBgm in the result pairs one catalog with its music
        // list.
        return api.getGroupBgmList()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<List<GroupBgm>>handleBeanData());
    }

    /**
     * 获取未读数量信息
     *
     * @return
     */
    public Single<MsgCounter> getMsgCounter() {
        // Sends only the current uid, as a query parameter.
        return api.getMsgCounter(UserUtils.getUserUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<MsgCounter>handleBeanData());
    }

    /**
     * 获取消息列表
     *
     * @param uid      当前用户ID
     * @param targetId 消息类型
     * @param page     分页
     * @param pageSize 页大小
     * @return
     */
    public Single<List<MsgListInfo>> getMsgList(long uid, int targetId, int page, int pageSize) {
        // targetId is forwarded as the message type query parameter, not as a user id.
        return api.getMsgList(uid, targetId, page, pageSize)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<List<MsgListInfo>>handleBeanData());
    }

    /**
     * 获取推荐关注列表
     *
     * @param n 推荐数量
     * @return
     */
    public Single<List<FCAttentionUserInfo>> getRecommentUser(int n) {
        // n becomes the size field of the request.
        return api.getRecommendUser(UserUtils.getUserUid(), n)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<List<FCAttentionUserInfo>>handleBeanData());
    }

    /**
     * 查询评论回复列表
     *
     * @param commentId 父评论Id
     * @param page      页号
     * @param pageSize  页大小
     * @return
     */
    public Single<List<CommentInfo>> getReplyList(String commentId, int page, int pageSize) {
        // commentId is the id of the comment whose replies are paged; the same transformer order
        // as getCommentList applies.
        return api.getReplyList(UserUtils.getUserUid(), commentId, page, pageSize)
                .compose(RxHelper.<List<CommentInfo>>handleBeanData())
                .compose(RxHelper.<List<CommentInfo>>handleSchedulers());
    }

    /**
     * 获取作品关注列表
     *
     * @param page     页号
     * @param pageSize 页大小
     * @return
     */
    public Single<List<WorksInfo>> getWorksFollows(int page, int pageSize) {
        return api.getWorksFollows(UserUtils.getUserUid(), page, pageSize, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<List<WorksInfo>>handleBeanData());
    }

    /**
     * 获取作品列表，isMyLike 为 true 时获取点赞的作品列表
     *
     * @param page     页号
     * @param pageSize 页大小
     * @return
     */
    public Single<List<PersonalHomepageWorksListInfo>> getWorksList(long currentUid, long targetUid, int page, int pageSize, String ticket, boolean isMyLike) {
        // isMyLike only picks the endpoint: true uses /works/likeList and false uses
        // /works/queryByUser. Both get the same arguments in the same order.
        if (isMyLike) {
            return api.getWorksLikeList(currentUid, page, pageSize, ticket, targetUid)
                    .compose(RxHelper.handleSchedulers())
                    .compose(RxHelper.<List<PersonalHomepageWorksListInfo>>handleBeanData());
        } else {
            return api.getWorksList(currentUid, page, pageSize, ticket, targetUid)
                    .compose(RxHelper.handleSchedulers())
                    .compose(RxHelper.<List<PersonalHomepageWorksListInfo>>handleBeanData());
        }

    }

    public Single<WorksTotalInfo> getWorksTotalInfo(long uid, String ticket, long targetUid) {
        // All three values come from the caller rather than from UserUtils or AuthModel.
        return api.getWorksTotalInfo(uid, ticket, targetUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<WorksTotalInfo>handleBeanData());
    }

    /**
     * 点赞评论
     *
     * @param commentId 评论Id
     * @return
     */
    public Single<String> likeComment(String commentId) {
        return api.likeComment(UserUtils.getUserUid(), commentId, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<String>handleStringData());
    }

    /**
     * 保存评论信息,如果有父评论Id,代表评论的回复
     *
     * @param worksId     作品Uid
     * @param pCommentId  父评论Id
     * @param commentInfo 评论内容
     * @param atUids      @uid多个使用逗号分割
     * @param targetUid   目标用户Uid
     * @param type        评论作品的类型
     * @return
     */
    public Single<CommentInfo> saveComment(String worksId, String pCommentId, String commentInfo, String atUids, int type, long targetUid) {
        // The arguments are reordered here: this method takes type before targetUid, while
        // FCApi.saveComment expects targetUid before type. Keep that mapping in mind when changing
        // either signature. A null pCommentId is left out of the form.
        return api.saveComment(UserUtils.getUserUid(), worksId, pCommentId, commentInfo, atUids, targetUid, type, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<CommentInfo>handleBeanData());
    }

    /**
     * 测试发送系统通知接口
     *
     * @param to
     * @param title
     * @param content
     * @param cover
     * @param routerType
     * @param routerValue
     * @param first
     * @param second
     * @return
     */
    public Single<TestSysMsgMengshengBean> testSendSysMsg(String to, String title, String content, String cover, String routerType, String routerValue, int first, int second) {
        // The response is not a ServiceResult, so only the scheduler transformer is composed.
        return api.testSendSysMsg(to, title, content, cover, routerType, routerValue, first, second)
                .compose(RxHelper.<TestSysMsgMengshengBean>handleSchedulers());
    }


    /**
     * 作品检查
     *
     * @return
     */
    public Single<String> worksCheck() {
        // Takes no arguments; the request carries only the current uid and ticket.
        return api.worksCheck(UserUtils.getUserUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<String>handleStringData());
    }

    /**
     * 获取作品详情
     *
     * @param worksUid 作品Uid
     * @return
     */
    public Single<WorksInfo> worksGet(String worksUid) {
        // worksUid is sent as the worksId query parameter, and no ticket is sent.
        return api.worksGet(UserUtils.getUserUid(), worksUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<WorksInfo>handleBeanData());
    }

    /**
     * 作品点赞
     *
     * @param worksUid 作品Uid
     * @return
     */
    public Single<String> worksLike(String worksUid) {
        return api.worksLike(UserUtils.getUserUid(), worksUid, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<String>handleStringData());
    }

    /**
     * 作品播放
     *
     * @param worksUid 作品Uid
     * @return
     */
    public Single<String> worksPlay(String worksUid) {
        // Sends the same three fields as worksLike, but to /works/play.
        return api.worksPlay(UserUtils.getUserUid(), worksUid, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<String>handleStringData());
    }

    /**
     * 未实现，始终返回 null
     */
    public Single<ServiceResult<WorksInfo>> bgmGet(long uid, String worksUid) {
        return null;
    }

    /**
     * 随机获取作品
     *
     * @return
     */
    public Single<WorksInfo> worksRandom() {
        // Passes size 1 to ask for at most one work, then keeps only the first element of the
        // list.
        return api.worksRandom(UserUtils.getUserUid(), AuthModel.get().getTicket(), 1)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<List<WorksInfo>>handleBeanData())
                .map(new Function<List<WorksInfo>, WorksInfo>() {
                    @Override
                    public WorksInfo apply(List<WorksInfo> worksInfos) {
                        // An empty list makes get(0) throw IndexOutOfBoundsException inside map,
                        // and RxJava delivers that as an error instead of a value. A null list
                        // ends the same way with a NullPointerException.
                        return worksInfos.get(0);
                    }
                });
    }

    /**
     * 保存作品
     *
     * @param img      背景墙地址
     * @param url      音频地址
     * @param duration 音频时长（秒）
     * @param atUids   @uid多个使用逗号分割
     * @param isPublic 是否公开
     * @param topic    发布话题（可选）
     * @param content  发布内容（可选）
     * @param isSave   是否保存到本地
     * @return
     */
    public Single<String> worksSave(String img, String url, int duration, String atUids, boolean isPublic, String address, String topic, String content, boolean isSave) {
        // img goes out as the cover field. As in getCommentList, the string transformer runs
        // before the scheduler transformer.
        return api.worksSave(UserUtils.getUserUid(), img, url, duration, atUids, isPublic, address, topic, content, isSave, AuthModel.get().getTicket())
                .compose(RxHelper.<String>handleStringData())
                .compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * This holder is initialized on the first get() call and the JVM runs that once, so concurrent
     * first calls still share one FCModel.
     */
    private static class SingletonHolder {
        private static FCModel instance = new FCModel();
    }

}
