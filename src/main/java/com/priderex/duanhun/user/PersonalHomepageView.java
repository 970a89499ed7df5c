package com.priderex.duanhun.user;

import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.MvpView;

/**
 * 个人主页 (PersonalHomepageActivity) 的 View: what PersonalHomepagePresenter shows on the page.
 * The tab fragments use view.PersonalHomepageView instead.
 */
public interface PersonalHomepageView extends MvpView {

    void showUserInfo(UserInfo userInfo);

    /**
     * 自己的主页: edit instead of follow.
     */
    void showEditMode();

    void updateAttentionButton(Boolean isAttention);

    /**
     * 所在房间
     */
    void showWhereLayout();

    void hideWhereLayout();

    /**
     * 自己的房间
     */
    void showRoomLayout();

    void hideRoomLayout();

    void playSvgaUrl(String svgaUrl);

    void toggleVoicePlay(String voiceUrl);

    /**
     * @param successful true when the user is now followed
     */
    void onAttentionResult(boolean successful);
}
