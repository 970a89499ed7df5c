/*
 * Shows a full-screen, transparent, undimmed dialog that animates a received gift: the sender's
 * avatar, the first recipient's avatar, the gift image and an "xN" count. The caller builds it
 * with a Handler and passes the gift through setReceiveInfo before showing it. The dialog closes
 * itself 1.5 seconds after its view is built, or when the user touches outside it. On each
 * dismissal it posts what code 65670 to that Handler after 200 ms, so the Handler's owner learns
 * that the dialog has gone.
 */
package com.priderex.duanhun.chathall.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_library.utils.EmptyUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GiftAnimationDialog extends DialogFragment {
    private ImageView benefactorAvatarView;
    private ImageView receiverAvatarView;
    private ImageView giftImageView;
    private TextView giftNumberView;
    private GiftReceiveInfo receiveInfo;
    private Handler handler;

    /**
     * Used when the system recreates the fragment. Handler and receiveInfo are then both null, so
     * the view dismisses at once and no message is posted.
     */
    public GiftAnimationDialog() {
    }

    public GiftAnimationDialog(Handler handler) {
        this.handler = handler;
    }

    /**
     * Must be called before the view is created, because onViewCreated dismisses the dialog when
     * it is missing.
     */
    public void setReceiveInfo(GiftReceiveInfo receiveInfo) {
        this.receiveInfo = receiveInfo;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window settings are applied to the dialog the superclass creates. A transparent
        // background, a cleared FLAG_DIM_BEHIND and a dimAmount of 0 leave only the layout's own
        // content over the screen, and the style drives the enter and exit animation.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0f;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = R.style.PublicChatHallGiftAnimationDialog;
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_public_chat_hall_gift_animation, container);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (handler != null) {
            // Runs for every way the dialog closes: the timer, an outside touch, the back key, or
            // the missing-info check in onViewCreated.
            handler.sendEmptyMessageDelayed(65670, 200L);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (receiveInfo == null) {
            dismiss();
            return;
        }
        benefactorAvatarView = view.findViewById(R.id.benefactor_avatar);
        receiverAvatarView = view.findViewById(R.id.receiver_avatar);
        giftImageView = view.findViewById(R.id.gift_img);
        giftNumberView = view.findViewById(R.id.gift_number);
        ImageLoader.loadAvatarOrCover(getContext(), receiveInfo.getAvatar(), benefactorAvatarView, true);
        List<GiftReceiveInfo.TargetUsers> targetUsersList = receiveInfo.getTargetUsers();
        // Only the first target user's avatar is shown. With no targets or an empty avatar string,
        // the receiver view keeps whatever the layout gives it.
        String avatar = EmptyUtils.isEmpty(targetUsersList) ? "" : targetUsersList.get(0).avatar;
        if (!avatar.isEmpty()) {
            ImageLoader.loadAvatarOrCover(getContext(), avatar, receiverAvatarView, true);
        }
        // The locally known gift catalogue is preferred. The gift object carried inside the
        // received message is used when the id is not found.
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(receiveInfo.getGiftId());
        if (giftInfo == null) {
            giftInfo = receiveInfo.getGift();
        }
        ImageLoader.loadImageNoAnimation(getContext(), giftInfo.getGiftUrl(), giftImageView);
        giftNumberView.setText("x" + receiveInfo.getGiftNum());
        // Closes the dialog 1.5 s after its content is bound, which in turn runs onDismiss.
        Observable.timer(1500L, TimeUnit.MILLISECONDS).subscribe(this::dismissSelf);
    }

    /**
     * Takes the timer's tick only to match the Long consumer that subscribe expects; the value is
     * ignored.
     */
    private void dismissSelf(Long tick) throws Exception {
        dismiss();
    }
}
