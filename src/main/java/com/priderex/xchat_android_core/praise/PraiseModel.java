/*
 * Calls the fans endpoints through a Retrofit Api built once per instance and returns RxJava
 * Singles that deliver on the Android main thread. praise and deleteLike turn a ServiceResult into
 * a success string or an error, while getAllFans and isPraised pass the response through
 * RxHelper.handleBeanData. On success praise posts RequestCurrentUserInfoEvent and PraiseEvent and
 * may send a chat-room tip; on failure it posts a PraiseEvent with the error message. isPraised
 * posts IsLikedEvent. Nothing runs until a caller subscribes, and get returns the one shared
 * instance.
 */
package com.priderex.xchat_android_core.praise;

import android.annotation.SuppressLint;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.BooleanResult;
import com.priderex.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.praise.event.IsLikedEvent;
import com.priderex.xchat_android_core.praise.event.PraiseEvent;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.RequestCurrentUserInfoEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PraiseModel extends BaseModel implements IPraiseModel {

	/**
	 * Holder class: the JVM loads it, and so builds INSTANCE, on the first call to get, without
	 * explicit locking.
	 */
	private static final class Helper {
		public static final PraiseModel INSTANCE = new PraiseModel();
	}

	public static PraiseModel get() {
		return PraiseModel.Helper.INSTANCE;
	}

	private PraiseModel() {
	}

	private Api api;

	{
		// This instance initializer runs before the private constructor body, so api is set before
		// any method of the singleton can use it.
		api = HttpManager.create(Api.class);
	}



	/**
	 * Posts a tip into the current chat room with the current user as actor and uid as target. It
	 * returns without sending unless uid owns the room, a current room exists and uid's info is in
	 * the user cache.
	 */
	@SuppressLint("CheckResult")
	private void sendAttentionRoomTipMsg(long uid) {
		if (!AvRoomDataManager.get().isRoomOwner(uid)) return;
		RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
		UserInfo cacheUserInfoByUid = UserModel.get().getCacheUserInfoByUid(uid);
		if (mCurrentRoomInfo == null || cacheUserInfoByUid == null) return;

		long currentUid = AuthModel.get().getCurrentUid();
		UserInfo currentUserInfo = UserModel.get().getCacheUserInfoByUid(currentUid);
		RoomTipAttachment attachment = new RoomTipAttachment(2, 22);
		attachment.setUid(currentUid);
		attachment.setNick(currentUserInfo.getNick());
		attachment.setTargetUid(uid);
		attachment.setTargetNick(cacheUserInfoByUid.getNick());
		ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(mCurrentRoomInfo.getRoomId() + "", attachment);

		// A sent message is added at once through addMessagesImmediately; a null result or an
		// error adds nothing.
		IMNetEaseManager.get().sendChatRoomMessage(message, true).subscribe(sentMessage -> {
			if (sentMessage == null) return;
			IMNetEaseManager.get().addMessagesImmediately(sentMessage);
		}, throwable -> {
			// A tip that fails to send is dropped.
		});
	}


	/**
	 * 点赞、取消点赞
	 */
	@Override
	public Single<String> praise(final long likedUid, final boolean isPraise) {
		// type is sent as 1 to like and 2 to unlike, e.g. praise(42, false) sends type=2 and
		// likedUid=42, with the ticket and uid taken from AuthModel.
		return api.praise(AuthModel.get().getTicket(), String.valueOf(AuthModel.get().getCurrentUid())
				, String.valueOf(isPraise ? 1 : 2), "" + likedUid)
				.flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
					@Override
					public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
						// A server-side failure becomes an error Single carrying the server
						// message, so doOnError below also sees it.
						if (result.isSuccess()) {
							return Single.just(isPraise ? "点赞成功" : "取消点赞成功");
						} else {
							return Single.error(new Throwable(result.getMessage()));
						}
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doOnSuccess(new Consumer<String>() {
					@Override
					public void accept(String result) throws Exception {

						// Runs on the main thread because of observeOn above. The tip is tried
						// only for a like of the owner of the room the user is in, and
						// sendAttentionRoomTipMsg checks ownership again.
						RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
						if (mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == likedUid && isPraise)
							sendAttentionRoomTipMsg(likedUid);


						// RequestCurrentUserInfoEvent is posted before PraiseEvent, and both only
						// after a successful response.
						EventBus.getDefault().post(new RequestCurrentUserInfoEvent());
						EventBus.getDefault().post(new PraiseEvent(isPraise, likedUid));
					}
				})
				.doOnError(new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Covers both network errors and the error built from a failed
						// ServiceResult; the error still reaches the subscriber after this event.
						EventBus.getDefault().post(new PraiseEvent(throwable.getMessage()));
					}
				});
	}

	/**
	 * 获取当前用户的所有粉丝
	 *
	 * @param uid      未使用，始终查询当前用户
	 */
	@Override
	public Single<String> getAllFans(long uid, int pageSize, int pageNo) {
		return api.getAllFans(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageSize), String.valueOf(pageNo))
				.compose(RxHelper.<String>handleBeanData())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
	}

	/**
	 * 判断某uid 是否点赞了 另一个uid
	 *
	 * @param uid            点赞人uid
	 * @param isLikeUid      被赞uid
	 */
	@Override
	public Single<Boolean> isPraised(long uid, final long isLikeUid) {
		// Unlike praise, no ticket is sent and the uid comes from the argument, not from the
		// current user.
		return api.isLike(String.valueOf(uid), String.valueOf(isLikeUid))
				.compose(RxHelper.<Boolean>handleBeanData())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doOnSuccess(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean isLiked) throws Exception {
						// Posted on the main thread, pairing the answer with isLikeUid.
						EventBus.getDefault().post(new IsLikedEvent(isLiked, isLikeUid));
					}
				});
	}

	/**
	 * 取消关注
	 *
	 * @param likedUid 被取关的uid
	 */
	@Override
	public Single<String> deleteLike(long likedUid) {
		// Same success and error mapping as praise, but no events are posted and the success value
		// is the fixed string 成功.
		return api.deleteLike(AuthModel.get().getTicket(), String.valueOf(AuthModel.get().getCurrentUid()), "" + likedUid)
				.flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
					@Override
					public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
						if (result.isSuccess()) {
							return Single.just("成功");
						} else {
							return Single.error(new Throwable(result.getMessage()));
						}
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
	}


	/**
	 * Retrofit endpoint declarations; every argument goes as a query parameter, even on POST.
	 */
	interface Api {
		@POST("/fans/like")
		Single<ServiceResult<String>> praise(@Query("ticket") String ticket, @Query("uid") String uid,
											  @Query("type") String type, @Query("likedUid") String likedUid);

		/**
		 * 获取 对应 uid 的所有粉丝
		 */
		@POST("/fans/following")
		Single<ServiceResult<String>> getAllFans(@Query("uid") String uid, @Query("pageSize") String pageSize, @Query("pageNo") String pageNo);

		/**
		 * 判断某uid 是否点赞了 另一个uid
		 *
		 * @param uid            点赞人uid
		 * @param isLikeUid      被赞uid
		 */
		@GET("/fans/islike")
		Single<BooleanResult> isLike(@Query("uid") String uid, @Query("isLikeUid") String isLikeUid);

		/**
		 * 取消关注
		 *
		 * @param likedUid 被取关的uid
		 */
		@POST("/fans/fdelete")
		Single<ServiceResult<String>> deleteLike(@Query("ticket") String ticket, @Query("uid") String uid, @Query("likedUid") String likedUid);
	}

}
