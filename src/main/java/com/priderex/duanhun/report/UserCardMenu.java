/*
 * Builds the entries of a room user-card menu as ItemOption objects, each pairing a label, an icon
 * and a listener, plus a report button. Most factories stand alone; buildActionList combines
 * giftItem, decorationItem and the private muteItem into the list for one target user. Some labels
 * are read from string resources through BasicConfig's app context instead of a passed context.
 * The mic and seat factories hand the caller's Callback or AccountCallback straight to ItemOption
 * as its listener.
 */
package com.priderex.duanhun.report;

import android.content.Context;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.widget.RoomPopupMarker;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.gift.GiftDialog;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.PopupDialogButton;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.widget.ItemOption;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserCardMenu {

    /**
     * 送礼物
     * @param uid 操作用户uid
     * @param isAnonymous 是否匿名
     * @param isNotify 是否通知上麦者
     */
    public static  ItemOption giftItem(Context context, final long uid, final boolean isAnonymous,
                                   final boolean isNotify, final GiftDialog.SendGiftListener option) {
        // The GiftAction2 listener carries all of the caller's arguments unchanged.
        return  new ItemOption(
                "送礼物",
                R.drawable.user_card_gift,
                new GiftAction2(context, uid, isAnonymous, isNotify, option));
    }

    /**
     * 送装扮
     */
    public static ItemOption decorationItem(Context context, final long uid) {
        return  new ItemOption(
                "送装扮",
                R.drawable.user_card_decoration,
                new DecorationAction2(context, uid));
    }

    public static ItemOption sendGiftItem(Context context, final ChatRoomMember chatRoomMember,
                                           final GiftDialog.SendGiftListener option) {
        return new ItemOption(
                "送礼物",
                R.drawable.user_card_gift,
                new ItemOption.ItemListener(){
                });
    }

    /**
     * 查看资料
     */
    public static ItemOption viewProfileItem(Context context, final String uid) {
        return new ItemOption(
                "查看资料",
                R.drawable.user_card_gift,
                new ItemOption.ItemListener(){
                });
    }

    /**
     * 举报
     * @param source     举报入口
     */
    public static PopupDialogButton reportItem(final Context context, final String roomUid , final long uid , final String source) {

        // A click opens the report web page with the reported uid and source appended as query
        // parameters; for example, uid 1001 and source room give the report URL followed by
        // ?reportUid=1001&source=room.
        return new PopupDialogButton(roomUid, () -> CommonWebViewActivity.start(
                context, UriProvider.getReportURL() + "?reportUid=" + uid + "&source=" + source));
    }

    /**
     * 禁言
     */
    private static ItemOption muteItem(final RoomPopupMarker target) {
        // Private, so it is reached only through buildActionList when the caller has control.
        return new ItemOption(
                "禁言",
                R.drawable.ic_add_mute,
                new MuteAction(target));
    }

    /**
     * 加入黑名单
     *
     * @return
     */
    public static ItemOption addBlacklistItem(final Context context, final ChatRoomMember chatRoomMember,final String key, final String uid) {
        return new ItemOption(
                "加入黑名单",
                R.drawable.user_card_add_black,
                new ItemOption.ItemListener(){
        });
    }

    /**
     * 抱上麦
     *
     * @return
     */
    public static ItemOption embraceUpMicItem(final String uid) {
        // The label comes from BasicConfig's app context, so that context must be set before this
        // is called; the extra true argument goes to ItemOption unchanged.
        return new ItemOption(
                BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_up_mic),
                R.drawable.user_card_up_mic,
                true,
                new ItemOption.ItemListener(){
        });
    }

    /**
     * 抱下麦
     *
     * @return
     */
    public static ItemOption embraceDownMicItem(final String key, final String uid) {
        return new ItemOption(
                BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_down_mic),
                R.drawable.user_card_down_mic,
                new ItemOption.ItemListener(){
        });
    }

    /**
     * 设置/取消管理员
     *
     * @param isSet true 为设置，false 为取消
     */
    public static ItemOption managerItem(final String key, final String uid, final boolean isSet) {
        // isSet picks both the label and the icon: true gives the set-manager text and admin icon,
        // false gives the remove-manager text and cancel icon.
        String title = BasicConfig.INSTANCE.getAppContext()
                .getString(isSet ? R.string.set_manager : R.string.remove_manager);
        return new ItemOption(
                title,
                isSet ? R.drawable.user_card_set_admin : R.drawable.user_card_cancel_admin,
                new ItemOption.ItemListener(){
        });
    }

    /**
     * 踢出房间
     *
     * @param dialogHelper
     * @return
     */
    public static ItemOption kickOutItem(final String key, final String uid, final DialogHelper dialogHelper, final String des) {
        ItemOption itemOption = new ItemOption("踢出房间",
                R.drawable.user_card_kick_room,
                new ItemOption.ItemListener(){
        });
        return itemOption;
    }

    /**
     * 下麦
     *
     * @return
     */
    public static ItemOption downMicItem(final Callback callback) {
        // The caller's Callback is itself the item's listener, which is possible because Callback
        // extends ItemOption.ItemListener.
        return new ItemOption(BasicConfig.INSTANCE.getAppContext().getString(R.string.down_mic_text), R.drawable.user_card_down_mic, callback);
    }

    /**
     * 禁麦
     *
     * @param position
     * @return
     */
    public static ItemOption forbidMicItem(final int position, final Callback callback) {

        return new ItemOption(BasicConfig.INSTANCE.getAppContext().getString(R.string.forbid_mic), R.drawable.user_card_close_mic, callback);
    }

    /**
     * 解除禁麦
     *
     * @param position
     * @return
     */
    public static ItemOption allowMicItem(final int position, final Callback callback) {

        return new ItemOption(BasicConfig.INSTANCE.getAppContext().getString(R.string.no_forbid_mic), R.drawable.user_card_open_mic, callback);
    }

    /**
     * 封锁此座
     */
    public static ItemOption lockPositionItem(final Context context, final Callback callback) {
        // The label here is a fixed literal, unlike the mic entries, which read string resources.
        return new ItemOption("封锁此座", R.drawable.user_card_close_position, callback);
    }

    /**
     * 解封此座
     */
    public static ItemOption unlockPositionItem(final Context context, final Callback callback) {
        return new ItemOption("解封此座", R.drawable.user_card_open_position, callback);
    }


    /**
     * 清除魅力值
     *
     * @return
     */
    public static ItemOption clearCharmItem(final Context context, final AccountCallback callback) {
        // The listener is an AccountCallback, whose onClick receives an account string.
        return new ItemOption("清除魅力值", R.drawable.user_card_clear_charm_position, callback);
    }

    /**
     * 房间内的用户操作同一化
     *
     * @return 自己或无效 uid 时返回 null
     */
    public static List<ItemOption> buildActionList(final Context context, final long uid, final boolean isCtrl, final GiftDialog.SendGiftListener giftOption, final RoomPopupMarker view) {
        // Returns null, not an empty list, for a uid of zero or below, so callers must check for
        // null before using the result.
        if(uid <=0)return null;
        // Compares the decimal string forms of the current uid and the target, so viewing yourself
        // also gives null; for example, a current uid of 42 and a uid of 42 both become "42".
        if(Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(uid))){
            return null;
        }
        List<ItemOption> list = new ArrayList<>();
        // The gift entry always sends non-anonymously and with notification, and the decoration
        // entry follows, so the order is gift, decoration, then mute.
        list.add(UserCardMenu.giftItem(context, uid,false, true, giftOption));
        list.add(UserCardMenu.decorationItem(context, uid));

        // Only controlling users get the mute entry, which makes three items instead of two.
        if(isCtrl) {
            list.add(muteItem(view));
        }

        return list;
    }

    /** 菜单项的点击回调 */
    public interface Callback extends ItemOption.ItemListener {
        /**
         * Used by the mic and seat entries, which pass the implementation straight in as the item
         * listener.
         */
        void onClick();
    }

    /** 带用户账号的菜单项点击回调 */
    public interface AccountCallback extends ItemOption.ItemListener {
        /**
         * Receives the account string; clearCharmItem takes a listener of this form.
         */
        void onClick(String account);
    }

}
