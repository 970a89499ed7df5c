/*
 * Chat-panel action for giving a gift to the one-to-one chat partner. A tap opens a GiftDialog
 * with bag gifts hidden. The dialog calls back into the single-target onSendGiftBtnClick, which
 * asks GiftModel to send the gift. On success it posts a gift custom message into the chat and
 * lowers the local bag count or gold balance. A balance error goes to onNeedCharge instead, which
 * offers RechargeActivity through an OkCancelDialog. The cached giftDialog and the
 * isShowingChargeDialog flag are the state shared across these calls.
 */
package com.priderex.duanhun.ui.im.actions;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.gift.GiftDialog;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.gift.ChargeListener;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GiftAction extends BaseAction implements GiftDialog.SendGiftListener, ChargeListener {
    /**
     * True while the recharge prompt is up. It blocks a second prompt and is cleared by either
     * prompt button or by the next tap on the action.
     */
    private boolean isShowingChargeDialog;
    /**
     * Built on the first tap and set back to null when the dialog is dismissed, so each tap after
     * a dismissal builds a fresh dialog.
     */
    private transient GiftDialog giftDialog;


    public GiftAction() {
        super(R.drawable.icon_gift_action, R.string.gift_action);
    }

    @Override
    public void onClick() {
        // Reset on every tap so the next balance error can show the recharge prompt again.
        isShowingChargeDialog = false;
        if (giftDialog == null) {
            // Long.valueOf throws NumberFormatException if the session account is not a decimal
            // number.
            giftDialog = new GiftDialog(getActivity(), Long.valueOf(getAccount()), false);
            giftDialog.setSendListener(this);
            giftDialog.setBagGiftsHidden(true);
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    giftDialog = null;
                }
            });
        }

        // A tap while the dialog is already up does not call show a second time.
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    @Override
    public void onNeedCharge() {
        // Several failed sends in a row would otherwise stack one prompt per error.
        if (isShowingChargeDialog) {
            return;
        }
        isShowingChargeDialog = true;

        OkCancelDialog dialog = OkCancelDialog.newInstance("余额不足，是否充值", new OkCancelDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, OkCancelDialog dialog) {
                if (view.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (view.getId() == R.id.btn_ok) {
                    RechargeActivity.Companion.start(getActivity());
                    dialog.dismiss();
                }
                // Runs after either button, so the next balance error can prompt again.
                GiftAction.this.isShowingChargeDialog = false;
            }
        });
        // Shown through the activity's framework FragmentManager under the tag "charge", matching
        // OkCancelDialog's android.app.DialogFragment base.
        dialog.show(getActivity().getFragmentManager(), "charge");
    }

    /**
     * The multi-target overload has an empty body. Sends from this chat go through the
     * single-target overload below.
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> toUsers, int giftNum, String url, boolean defaultSelect, boolean toAll) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, String micUid, boolean usePackageGift) {
        // A null gift sends nothing and gives no feedback.
        if (giftInfo == null) {
            return;
        }

        // The request runs on the io scheduler. Its result and error handling run on the main
        // thread because both touch the UI.
        GiftModel.get()
                .sendPersonalGift(giftInfo.getGiftType(), giftInfo.getGiftId(), targetUid, giftNum, micUid, usePackageGift)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    // A BalanceNotEnoughExeption opens the recharge prompt, and any other error
                    // shows a toast with its message. The empty error consumer at the end of
                    // subscribe keeps RxJava from raising OnErrorNotImplementedException for the
                    // same error.
                    if (throwable instanceof BalanceNotEnoughExeption) {
                        onNeedCharge();
                    } else {
                        ToastUtils.showToast("送礼失败," + throwable.getMessage());
                    }
                })
                .subscribe(result -> {
                    long currentUid = AuthModel.get().getCurrentUid();
                    UserInfo currentUserInfor = UserModel.get().getCacheUserInfoByUid(currentUid);
                    // Without the sender's cached profile the send request has still succeeded,
                    // but no chat message is posted and no local balance is changed.
                    if (currentUserInfor == null) {
                        return;
                    }

                    // First code 3 is the code RecentListFragment maps to the "[礼物]" preview when
                    // this message shows in the recent list.
                    GiftAttachment attachment = new GiftAttachment(3, 31);
                    attachment.setUid(currentUid + "");

                    GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
                    giftReceiveInfo.setNick(currentUserInfor.getNick());
                    giftReceiveInfo.setTargetUid(targetUid);
                    giftReceiveInfo.setAvatar(currentUserInfor.getAvatar());
                    giftReceiveInfo.setGiftId(giftInfo.getGiftId());
                    giftReceiveInfo.setUid(currentUid);
                    giftReceiveInfo.setGiftNum(giftNum);
                    // The gift from the server's send response is stored first, so it can serve as
                    // the fallback for the catalog lookup below.
                    giftReceiveInfo.setGift(result.getData().getGiftSendInfo().getGift());
                    attachment.setGiftReceiveInfo(giftReceiveInfo);
                    attachment.setCharmValueResult(result.getData().getGiftValueInfo());
                    GiftInfo attachmentGift = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());

                    // The local catalog entry is preferred. The server's copy is used when the id
                    // is unknown locally or the local entry has an empty URL.
                    if (attachmentGift == null || TextUtils.isEmpty(attachmentGift.getGiftUrl())) {
                        attachmentGift = giftReceiveInfo.getGift();
                    }
                    giftReceiveInfo.setGift(attachmentGift);

                    // A one-element target list holding just the chat partner.
                    List<GiftReceiveInfo.TargetUsers> uids = new ArrayList<>();
                    GiftReceiveInfo.TargetUsers targetInfo = new GiftReceiveInfo.TargetUsers();
                    targetInfo.setUid(targetUid);
                    uids.add(targetInfo);
                    giftReceiveInfo.setTargetUsers(uids);


                    // 构造消息体
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enablePush = false;

                    // Built as a P2P custom message addressed to the target uid with empty content
                    // text. The attachment carries all the gift data.
                    IMMessage message = MessageBuilder.createCustomMessage(targetUid + "", SessionTypeEnum.P2P, "", attachment, config);
                    sendMessage(message);

                    // Bag gifts lower the bag count by giftNum. Otherwise gold drops by price ×
                    // giftNum, e.g. price 10 × 3 = 30, using attachmentGift's price.
                    if (usePackageGift) {
                        PayModel.get().changeGiftKnapMsg(giftNum);
                    } else {
                        PayModel.get().minusGold(attachmentGift.getGoldPrice() * giftNum);
                    }
                }, throwable -> {
                });
    }
}
