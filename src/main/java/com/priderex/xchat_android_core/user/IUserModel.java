package com.priderex.xchat_android_core.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.NewUserInfo;
import com.priderex.xchat_android_core.user.bean.RandomNickConfig;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * User profile operations; Single methods deliver results asynchronously, while the void
 * request methods return nothing directly.
 */
public interface IUserModel extends IModel {

	/**
	 * 获取用户详细资料
	 *
	 * @param uid
	 * @return
	 */
	Single<UserInfo> getUserInfo(long uid, boolean isQuery);

	/* 获取随机nick */
	Single<String> getRandomNick();

	Single<RandomNickConfig> getRandomConfig();

	/* 获取随机头像 */
	Single<String> getRandomAvatar();

	/* 获取自己的用户信息 */
	Single<UserInfo> updateCurrentUserInfo();

	/* 获取分享码 */
	Single<String> getShareCode();

	/**
	 * 更新用户信息
	 *
	 * @param userInfo
	 * @return
	 */
	Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo);

	/**
	 * 根据uid从服务器获取用户信息
	 * @param uid
	 * @return
	 */
	Single<UserInfo> requestUserInfo(long uid);

	/**
	 * Takes a numeric id; the overload below takes the uid as a String.
	 */
	Single<UserInfo> requestSimpleUserInfo(long userId);

	Single<UserInfo> requestSimpleUserInfoByUid(String uid);

	/**
	 * 完善用户信息
	 *
	 * @param userInfo
	 * @param sign
	 * @param phoneVerCode
	 * @param invitationCode
	 */
	void requestCompleteUserInfo(UserInfo userInfo, String sign, String phoneVerCode, String invitationCode);

	/**
	 * Same purpose as the overload above, but with company, education and interests in place of
	 * sign and phone code.
	 */
	void requestCompleteUserInfo(UserInfo userInfo, String company, String education, String interests, String invitationCode);

	/**
	 * 搜索用户
	 *
	 * @param key
	 * @param page
	 * @return
	 */
	Single<UserInfo> searchUserInfo(String key, int page, int pageSize);

	/**
	 * 获取所有给用户的礼物列表
	 *
	 * @param optUid
	 * @param pageNum
	 * @return
	 */
	Single<List<GiftWallInfo>> requestUserGiftWall(long optUid, int pageNum);

	/**
	 * 送达uid列表中的user的userinfo
	 *
	 * @param uidList
	 * @param userInfoListResult
	 */
	void requestUserInfoMapByUidList(@NonNull List<Long> uidList, LinkedHashMap<Long, UserInfo> userInfoListResult);

	/**
	 * Adds an int flag to the form above; results go into the caller's map rather than a return
	 * value.
	 */
	void requestUserInfoMapByUidList(@NonNull List<Long> uidList, LinkedHashMap<Long, UserInfo> userInfoListResult, int flag);

	/**
	 * 根据 uid列表 读取相应用户信息
	 *  @param uidList
	 * @return
	 */
	@NonNull
	LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList);
	/**
	 * Never null per the annotation; the int argument is the only difference from the overload
	 * above.
	 */
	@NonNull
	LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int query);


	/**
	 * 从缓存中获取用户信息。
	 *
	 * @param uid
	 * @return
	 */
	@Nullable
	UserInfo getCacheUserInfoByUid(long uid);

	/**
	 * 获取缓存中当前用户信息
	 *
	 * @return
	 */
	@Nullable
	UserInfo getCacheLoginUserInfo();

	/**
	 * 获取用户信息
	 *
	 * @param uid
	 * @param isFullMode 是否获取完整的用户信息
	 * @return
	 */
	UserInfo getCacheUserInfoByUid(long uid, boolean isFullMode);

	/**
	 * Takes uids as Strings, unlike the Long lists used by the map methods.
	 */
	Single<List<UserInfo>> loadUserInfoByUids(List<String> uidList);

	/**
	 * 修改密码
	 *
	 * @param oldPwd 旧密码
	 * @param newPwd 新密码
	 */
	Single<String> resetPayPwd(String oldPwd, String newPwd);

	/**
	 * 设置密码
	 *
	 * @param psd 密码
	 */
	Single<String> setPayPwd(String psd);

	/**
	 * 删除照片
	 *
	 * @param photoId
	 * @return
	 */
	Single<ServiceResult<String>> requestDeletePhoto(long photoId);

	/**
	 * 添加照片
	 *
	 * @param url
	 * @return
	 */
	Single<ServiceResult<String>> requestAddPhoto(String url);

	/**
	 * Takes the photo id as a String, unlike requestDeletePhoto, which takes a long.
	 */
	Single<ServiceResult<String>> requestDeletePhotos(String photoId);

	/**
	 * 长辈模式 0关闭 1开启
	 *
	 * @return
	 */
	Single<String> openOrClosePatriarchMode(String pwd, int mode);


	/**
	 * 查询上次设置性别的时间。
	 *
	 * @param uid
	 * @return
	 */
	Single<Integer> getUserGenderTime(long uid);

	/**
	 * 更新用户性别
	 *
	 * @param uid
	 * @param gender
	 * @return
	 */
	Single<ServiceResult<Boolean>> updateUserGenderTime(long uid, int gender);

	/**
	 * 请求新用户数据
	 *
	 * @param type
	 * @param pageSize
	 * @return
	 */
	Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int type, int pageSize);
}
