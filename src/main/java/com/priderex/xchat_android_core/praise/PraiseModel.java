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

import io.reactivex.o000000.OooOO0O;
import io.reactivex.o000000.OooOOO;
import io.reactivex.o00oO0o;
import io.reactivex.o0OO00O;

import org.greenrobot.eventbus.OooO0OO;

import retrofit2.o0OO00O.OooOO0;
import retrofit2.o0OO00O.o000oOoO;
import retrofit2.o0OO00O.oo000o;

/**
 * Singleton. Calls send the current user's uid from AuthModel, and write calls also send its
 * ticket. Ids go over as decimal strings.
 */
public class PraiseModel extends BaseModel implements IPraiseModel {

	/**
	 * Holder class: the JVM creates INSTANCE once, on the first get() call, without explicit
	 * locking.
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
		// Runs before the private constructor body, so api is set by the time get() returns.
		api = HttpManager.create(Api.class);
	}



	@SuppressLint("CheckResult")
	private void sendAttentionRoomTipMsg(long uid) {
		// Repeats the owner check, so no tip is sent for other users whatever the caller checked.
		if (!AvRoomDataManager.get().isRoomOwner(uid)) return;
		RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
		UserInfo cacheUserInfoByUid = UserModel.get().getCacheUserInfoByUid(uid);
		// No tip is sent without a current room or a cached profile for the target. Nothing is
		// fetched to fill the cache.
		if (mCurrentRoomInfo == null || cacheUserInfoByUid == null) return;

		long currentUid = AuthModel.get().getCurrentUid();
		UserInfo currentUserInfo = UserModel.get().getCacheUserInfoByUid(currentUid);
		RoomTipAttachment attachment = new RoomTipAttachment(2, 22);
		attachment.setUid(currentUid);
		attachment.setNick(currentUserInfo.getNick());
		attachment.setTargetUid(uid);
		attachment.setTargetNick(cacheUserInfoByUid.getNick());
		// The room id is sent as its decimal string form.
		ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(mCurrentRoomInfo.getRoomId() + "", attachment);

		IMNetEaseManager.get().sendChatRoomMessage(message, true).OooOoo(sentMessage -> {
			// A null sent message is not added locally.
			if (sentMessage == null) return;
			IMNetEaseManager.get().addMessagesImmediately(sentMessage);
		});
	}


	/**
	 * 点赞、取消点赞
	 */
	@Override
	public o00oO0o<String> praise(final long likedUid, final boolean isPraise) {
		// type is "1" for a like and "2" for an unlike.
		return api.praise(AuthModel.get().getTicket(), String.valueOf(AuthModel.get().getCurrentUid())
				, String.valueOf(isPraise ? 1 : 2), "" + likedUid)
				.OooOOo(new OooOOO<ServiceResult<String>, o0OO00O<String>>() {
					@Override
					public o0OO00O<String> apply(ServiceResult<String> result) throws Exception {
						// A non-success result becomes an error holding the server message, so the
						// steps below see only successes.
						if (result.isSuccess()) {
							return o00oO0o.OooOo00(isPraise ? "点赞成功" : "取消点赞成功");
						} else {
							return o00oO0o.OooOOOO(new Throwable(result.getMessage()));
						}
					}
				})
				.Oooo000(io.reactivex.o00000O0.OooO00o.OooO0OO())
				.OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o())
				.OooOOO(new OooOO0O<String>() {
					@Override
					public void accept(String result) throws Exception {

						// The tip goes out only for a like of the current room's owner. Unlikes
						// and likes of other users send none.
						RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
						if (mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == likedUid && isPraise)
							sendAttentionRoomTipMsg(likedUid);


						// The request to refresh the current user's info is made before the
						// PraiseEvent carrying isPraise and likedUid.
						OooO0OO.OooO0OO().OooO(new RequestCurrentUserInfoEvent());
						OooO0OO.OooO0OO().OooO(new PraiseEvent(isPraise, likedUid));
					}
				})
				.OooOO0o(new OooOO0O<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Failures yield a PraiseEvent with only the message, without likedUid or
						// isPraise.
						OooO0OO.OooO0OO().OooO(new PraiseEvent(throwable.getMessage()));
					}
				});
	}

	/**
	 * 获取当前用户的所有粉丝
	 *
	 * @param uid      未使用，始终查询当前用户
	 */
	@Override
	public o00oO0o<String> getAllFans(long uid, int pageSize, int pageNo) {
		return api.getAllFans(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageSize), String.valueOf(pageNo))
				.OooO0o0(RxHelper.<String>handleBeanData())
				.Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
				.OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
	}

	/**
	 * 判断某uid 是否点赞了 另一个uid
	 *
	 * @param uid            点赞人uid
	 * @param isLikeUid      被赞uid
	 */
	@Override
	public o00oO0o<Boolean> isPraised(long uid, final long isLikeUid) {
		// No ticket is sent, and uid is used as given, unlike praise and deleteLike.
		return api.isLike(String.valueOf(uid), String.valueOf(isLikeUid))
				.OooO0o0(RxHelper.<Boolean>handleBeanData())
				.Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
				.OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o())
				.OooOOO(new OooOO0O<Boolean>() {
					@Override
					public void accept(Boolean isLiked) throws Exception {
						// isLikeUid travels with the answer so listeners can tell which target
						// user it concerns.
						OooO0OO.OooO0OO().OooO(new IsLikedEvent(isLiked, isLikeUid));
					}
				});
	}

	/**
	 * 取消关注
	 *
	 * @param likedUid 被取关的uid
	 */
	@Override
	public o00oO0o<String> deleteLike(long likedUid) {
		// Unlike praise, success just yields "成功". No events or room tip are produced.
		return api.deleteLike(AuthModel.get().getTicket(), String.valueOf(AuthModel.get().getCurrentUid()), "" + likedUid)
				.OooOOo(new OooOOO<ServiceResult<String>, o0OO00O<String>>() {
					@Override
					public o0OO00O<String> apply(ServiceResult<String> result) throws Exception {
						if (result.isSuccess()) {
							return o00oO0o.OooOo00("成功");
						} else {
							return o00oO0o.OooOOOO(new Throwable(result.getMessage()));
						}
					}
				})
				.Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
				.OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
	}


	interface Api {
		@o000oOoO("/fans/like")
		o00oO0o<ServiceResult<String>> praise(@oo000o("ticket") String ticket, @oo000o("uid") String uid,
											  @oo000o("type") String type, @oo000o("likedUid") String likedUid);

		/**
		 * 获取 对应 uid 的所有粉丝
		 */
		@o000oOoO("/fans/following")
		o00oO0o<ServiceResult<String>> getAllFans(@oo000o("uid") String uid, @oo000o("pageSize") String pageSize, @oo000o("pageNo") String pageNo);

		/**
		 * 判断某uid 是否点赞了 另一个uid
		 *
		 * @param uid            点赞人uid
		 * @param isLikeUid      被赞uid
		 */
		@OooOO0("/fans/islike")
		o00oO0o<BooleanResult> isLike(@oo000o("uid") String uid, @oo000o("isLikeUid") String isLikeUid);

		/**
		 * 取消关注
		 *
		 * @param likedUid 被取关的uid
		 */
		@o000oOoO("/fans/fdelete")
		o00oO0o<ServiceResult<String>> deleteLike(@oo000o("ticket") String ticket, @oo000o("uid") String uid, @oo000o("likedUid") String likedUid);
	}

}
