/*
 * Retrofit service for the friends-circle features: works, comments and replies, barrage,
 * background music, follows, recommendations and message counts. FCModel creates it through
 * RxNet.create. POST methods are form-encoded from @Field values and GET methods send @Query
 * values; Retrofit leaves out any null value, so saveComment with a null pCommentId sends no
 * parent id. Every method returns a Single of ServiceResult except testSendSysMsg, whose body maps
 * straight to its bean. Several Java parameter names differ from the wire names: worksUid goes out
 * as worksId, img as cover, n as size, and targetId as targetUid, while delComment sends its uid
 * as targetUid.
 */
package com.priderex.xchat_android_core.friendscircle;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.friendscircle.bean.FCAttentionUserInfo;
import com.priderex.xchat_android_core.friendscircle.bean.MsgCounter;
import com.priderex.xchat_android_core.friendscircle.bean.MsgListInfo;
import com.priderex.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.priderex.xchat_android_core.friendscircle.bean.TestSysMsgMengshengBean;
import com.priderex.xchat_android_core.friendscircle.bean.WorksTotalInfo;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 朋友圈模块接口 </p>
 */

public interface FCApi {

    /**
     * 作品检查
     *
     * @param uid
     * @param ticket 当前登录的票据
     * @return
     */
    @FormUrlEncoded
    @POST("/works/check")
    Single<ServiceResult<String>> worksCheck(@Field(value = "uid") long uid,
                                                 @Field(value = "ticket") String ticket);

    /**
     * 获取背景音乐列表
     *
     * @param catalogId 分目录Id
     * @param page      页号
     * @param pageSize  页大小
     * @return
     */
    @GET("/backgroundmusic/query")
    Single<ServiceResult<List<FCBgmInfo>>> getBgmList(@Query(value = "catalogId") String catalogId,
                                                          @Query(value = "page") int page,
                                                          @Query(value = "pageSize") int pageSize);

    /**
     * 获取目录列表
     * 自定义背景音乐/选择背景音乐
     *
     * @return
     */
    @GET("/backgroundmusic/group")
    Single<ServiceResult<List<GroupBgm>>> getGroupBgmList();

    /**
     * 获取作品详情
     *
     * @param uid      当前的Uid
     * @param worksUid 作品Uid
     * @return
     */
    @GET("/works/get")
    Single<ServiceResult<WorksInfo>> worksGet(@Query(value = "uid") long uid,
                                                  @Query(value = "worksId") String worksUid);

    /**
     * 随机获取作品
     *
     * @param uid    当前的Uid
     * @param ticket 当前登录的票据
     * @param size   返回最大条数
     * @return
     */
    @FormUrlEncoded
    @POST("/works/refresh")
    Single<ServiceResult<List<WorksInfo>>> worksRandom(@Field(value = "uid") long uid,
                                                           @Field(value = "ticket") String ticket,
                                                           @Field(value = "size") int size);

    /**
     * 保存作品
     *
     * @param uid      当前的Uid
     * @param img      背景墙地址
     * @param url      音频地址
     * @param duration 音频时长（秒）
     * @param atUids   @uid多个使用逗号分割
     * @param isPublic 是否公开
     * @param address  发布地点名称
     * @param topic    发布话题（可选）
     * @param content  发布内容（可选）
     * @param isSave   是否保存到本地
     * @param ticket   当前登录的票据
     * @return
     */
    @FormUrlEncoded
    @POST("/works/save")
    Single<ServiceResult<String>> worksSave(@Field(value = "uid") long uid,
                                                @Field(value = "cover") String img,
                                                @Field(value = "url") String url,
                                                @Field(value = "duration") int duration,
                                                @Field(value = "atUids") String atUids,
                                                @Field(value = "isPublic") boolean isPublic,
                                                @Field(value = "address") String address,
                                                @Field(value = "topic") String topic,
                                                @Field(value = "content") String content,
                                                @Field(value = "isSave") boolean isSave,
                                                @Field(value = "ticket") String ticket);

    /**
     * 作品点赞
     *
     * @param uid      当前的Uid
     * @param worksUid 作品Uid
     * @param ticket   当前登录的票据
     * @return
     */
    @FormUrlEncoded
    @POST("/works/like")
    Single<ServiceResult<String>> worksLike(@Field(value = "uid") long uid,
                                                @Field(value = "worksId") String worksUid,
                                                @Field(value = "ticket") String ticket);

    /**
     * 作品播放
     *
     * @param uid      当前的Uid
     * @param worksUid 作品Uid
     * @param ticket   当前登录的票据
     * @return
     */
    @FormUrlEncoded
    @POST("/works/play")
    Single<ServiceResult<String>> worksPlay(@Field(value = "uid") long uid,
                                                @Field(value = "worksId") String worksUid,
                                                @Field(value = "ticket") String ticket);

    /**
     * 查询评论列表
     *
     * @param uid      当前的Uid
     * @param worksUid 作品Uid
     * @param page     页号
     * @param pageSize 页大小
     * @return
     */
    @GET("/works/comment/list")
    Single<ServiceResult<List<CommentInfo>>> getCommentList(@Query(value = "uid") long uid,
                                                                @Query(value = "worksId") String worksUid,
                                                                @Query(value = "page") int page,
                                                                @Query(value = "pageSize") int pageSize);


    /**
     * 获取作品关注列表
     *
     * @param uid      当前Uid
     * @param page     页号
     * @param pageSize 页大小
     * @param ticket   当前登录的票据
     * @return
     */
    @FormUrlEncoded
    @POST("/works/follows")
    Single<ServiceResult<List<WorksInfo>>> getWorksFollows(@Field(value = "uid") long uid,
                                                               @Field(value = "page") int page,
                                                               @Field(value = "pageSize") int pageSize,
                                                               @Field(value = "ticket") String ticket);

    /**
     * Form POST to /works/queryByUser for one page of the works of targetUid, sent along with the
     * caller's uid and ticket. FCModel.getWorksList calls this when isMyLike is false, passing its
     * own currentUid and ticket. The argument order is uid, page, pageSize, ticket, targetUid,
     * which differs from getWorksTotalInfo's uid, ticket, targetUid. Both uids are long, so
     * swapping them still compiles and queries a different user. page and pageSize go out
     * unchanged, so whether pages start at zero or one is set by the server, not here.
     */
    @FormUrlEncoded
    @POST("/works/queryByUser")
    Single<ServiceResult<List<PersonalHomepageWorksListInfo>>> getWorksList(@Field(value = "uid") long uid,
                                                                                @Field(value = "page") int page,
                                                                                @Field(value = "pageSize") int pageSize,
                                                                                @Field(value = "ticket") String ticket,
                                                                                @Field(value = "targetUid") long targetUid);


    /**
     * Same fields in the same order as getWorksList, but sent to /works/likeList.
     * FCModel.getWorksList switches to this path when isMyLike is true. Both paths return
     * PersonalHomepageWorksListInfo, so callers get the same element type either way.
     */
    @FormUrlEncoded
    @POST("/works/likeList")
    Single<ServiceResult<List<PersonalHomepageWorksListInfo>>> getWorksLikeList(@Field(value = "uid") long uid,
                                                                                    @Field(value = "page") int page,
                                                                                    @Field(value = "pageSize") int pageSize,
                                                                                    @Field(value = "ticket") String ticket,
                                                                                    @Field(value = "targetUid") long targetUid);

    /**
     * GET to /works/msg/list with every argument as a query parameter and no ticket, unlike the
     * form POSTs near it. type picks the message category, and FCModel.getMsgList feeds it from
     * its parameter named targetId. As with every path in this interface, the leading slash makes
     * Retrofit resolve it from the root of the base URL's host, ignoring any path segment in the
     * base URL.
     */
    @GET("/works/msg/list")
    Single<ServiceResult<List<MsgListInfo>>> getMsgList(@Query(value = "uid") long uid,
                                                            @Query(value = "type") int type,
                                                            @Query(value = "page") int page,
                                                            @Query(value = "pageSize") int pageSize);

    /**
     * 查询评论回复列表
     *
     * @param uid       当前的Uid
     * @param commentId 父评论Id
     * @param page      页号
     * @param pageSize  页大小
     * @return
     */
    @GET("/works/comment/reply/list")
    Single<ServiceResult<List<CommentInfo>>> getReplyList(@Query(value = "uid") long uid,
                                                              @Query(value = "commentId") String commentId,
                                                              @Query(value = "page") int page,
                                                              @Query(value = "pageSize") int pageSize);

    /**
     * 保存评论信息,如果有父评论Id,代表评论的回复
     *
     * @param uid         当前的Uid
     * @param worksUid    作品Uid
     * @param pCommentId  父评论Id
     * @param commentInfo 评论内容
     * @param atUids      @uid多个使用逗号分割
     * @param targetUid   目标用户Uid
     * @param type        评论作品的类型
     * @param ticket      当前登录的票据
     * @return
     */
    @FormUrlEncoded
    @POST("/works/comment/save")
    Single<ServiceResult<CommentInfo>> saveComment(@Field(value = "uid") long uid,
                                                       @Field(value = "worksId") String worksUid,
                                                       @Field(value = "pCommentId") String pCommentId,
                                                       @Field(value = "content") String commentInfo,
                                                       @Field(value = "atUids") String atUids,
                                                       @Field(value = "targetUid") long targetUid,
                                                       @Field(value = "type") int type,
                                                       @Field(value = "ticket") String ticket);

    /**
     * 删除评论及子评论
     *
     * @param uid       目标用户Uid
     * @param commentId 评论Id
     * @param ticket    当前登录的票据
     * @return
     */
    @FormUrlEncoded
    @POST("/works/comment/del")
    Single<ServiceResult<String>> delComment(@Field(value = "targetUid") long uid,
                                                 @Field(value = "commentId") String commentId,
                                                 @Field(value = "ticket") String ticket);

    /**
     * 查询弹幕评论列表
     *
     * @param worksUid 作品Uid
     * @return
     */
    @GET("/works/comment/barrage/list")
    Single<ServiceResult<List<CommentInfo>>> getBarrage(@Query(value = "worksId") String worksUid);

    /**
     * 点赞评论
     *
     * @param uid       当前的Uid
     * @param commentId 评论Id
     * @param ticket    当前登录的票据
     * @return
     */
    @FormUrlEncoded
    @POST("/works/comment/like")
    Single<ServiceResult<String>> likeComment(@Field(value = "uid") long uid,
                                                  @Field(value = "commentId") String commentId,
                                                  @Field(value = "ticket") String ticket);

    /**
     * 获取朋友圈动态信息
     *
     * @param uid      当前Uid
     * @param targetId 用户Id
     * @param ticket   当前登录的票据
     * @return
     */
    @FormUrlEncoded
    @POST("/works/total")
    Single<ServiceResult<WorksTotalInfo>> getWorksTotalInfo(@Field(value = "uid") long uid,
                                                                @Field(value = "ticket") String ticket,
                                                                @Field(value = "targetUid") long targetId);

    /**
     * 同意关注指定用户
     *
     * @param uid        当前的Uid
     * @param targetUids 目标用户Uid,多个使用英文状态下为，拼接
     * @param ticket     当前登录的票据
     * @return
     */
    @FormUrlEncoded
    @POST("/fans/batchFollow")
    Single<ServiceResult<String>> batchFollow(@Field(value = "uid") long uid,
                                                  @Field(value = "targetUids") String targetUids,
                                                  @Field(value = "ticket") String ticket);

    /**
     * 获取推荐关注列表
     *
     * @param uid 当前的Uid
     * @param n   推荐数量
     * @return
     */
    @FormUrlEncoded
    @POST("/user/recoms")
    Single<ServiceResult<List<FCAttentionUserInfo>>> getRecommendUser(@Field(value = "uid") long uid,
                                                                          @Field(value = "size") int n);

    /**
     * 获取未读数量信息
     *
     * @param uid 当前的Uid
     * @return
     */
    @GET("/works/msg/counter")
    Single<ServiceResult<MsgCounter>> getMsgCounter(@Query(value = "uid") long uid);

    //---------------------------------------Test----------------------------------


    @GET("/works/test/send")
    Single<TestSysMsgMengshengBean> testSendSysMsg(@Query(value = "to") String to,
                                                       @Query(value = "title") String title,
                                                       @Query(value = "content") String content,
                                                       @Query(value = "cover") String cover,
                                                       @Query(value = "routerType") String routerType,
                                                       @Query(value = "routerValue") String routerValue,
                                                       @Query(value = "first") int first,
                                                       @Query(value = "second") int second
    );

    /**
     * Form POST to /works/del. Its parameter order puts worksId before uid and ticket, unlike the
     * rest of the interface, and its payload type is Object. FCModel.deleteWork forwards a uid and
     * ticket supplied by its caller instead of reading them from the session. It composes only the
     * scheduler transformer, with no data transformer. A null worksId or ticket is left out of the
     * form by Retrofit.
     */
    @FormUrlEncoded
    @POST("/works/del")
    Single<ServiceResult<Object>> deleteWork(@Field(value = "worksId") String param_worksId,
                                                 @Field(value = "uid") long param_uid,
                                                 @Field(value = "ticket") String param_ticket);
}
