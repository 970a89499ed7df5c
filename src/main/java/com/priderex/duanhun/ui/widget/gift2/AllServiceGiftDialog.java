/*
 * Shows a full-screen, transparent, top-aligned notice dialog for a broadcast gift, using the data
 * bean that BaseGiftDialog holds. onCreate inflates and binds the layout and sizes the window.
 * When gift data is present, it also wires a close tap, a room-entry tap and a timer that
 * dismisses the dialog after the bean's stay time. The timer's Disposable is kept in a field so
 * onDetachedFromWindow can cancel it once the window goes away.
 */
package com.priderex.duanhun.ui.widget.gift2;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.ServiceGiftBinding;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AllServiceGiftDialog extends BaseGiftDialog {

    private ServiceGiftBinding binding;
    private float screenWidth;
    private Disposable autoDismissDisposable;

    public AllServiceGiftDialog(Context context, AllServiceGiftProtocol.DataBean data) {
        super(context, R.style.FullScreenDialog, data);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onEnterRoomClick(View view) {
        // Opens the room for the gift's room uid, then dismisses. The entry text that triggers
        // this is made invisible when that uid is 0.
        AVRoomActivity.launchWithUid(getContext(), giftData.getRoomUid());
        dismiss();
    }

    private void onAutoDismiss(Long second) throws Exception {
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposing here stops a pending timer from calling dismiss after the window has gone.
        // Clearing the field makes a second detach do nothing.
        if (autoDismissDisposable != null) {
            autoDismissDisposable.dispose();
            autoDismissDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_three, null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(view);
        Window window = getWindow();
        Point point = new Point();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0f;
            lp.gravity = Gravity.TOP;
            lp.x = 0;
            lp.y = 0;
            // These two flags keep the dialog from taking key focus and let touches outside the
            // window's bounds go to the windows behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_fade);
            // The display size is read only when a window exists; otherwise screenWidth stays 0.
            window.getWindowManager().getDefaultDisplay().getSize(point);
            screenWidth = point.x;
        }
        // With null gift data, no listeners or timer are set, so the dialog closes only by cancel
        // or an explicit dismiss.
        if (giftData != null) {
            binding.iconImage.setOnClickListener(this::onCloseClick);
            binding.descText.setOnClickListener(this::onEnterRoomClick);
            // Emits once after getNotifyStaySecond seconds. For example, 5 gives a dismiss five
            // seconds after onCreate, and 0 emits at once.
            autoDismissDisposable = Observable.timer((long) giftData.getNotifyStaySecond(), TimeUnit.SECONDS)
                    .subscribe(this::onAutoDismiss);
            binding.setGiftData(giftData);
            // INVISIBLE rather than GONE keeps the entry text's space in the layout when there is
            // no room (uid 0).
            binding.descText.setVisibility(giftData.getRoomUid() == 0 ? View.INVISIBLE : View.VISIBLE);
        }

    }
}
