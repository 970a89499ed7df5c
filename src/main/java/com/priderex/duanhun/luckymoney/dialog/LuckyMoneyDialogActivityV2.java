/*
 * Shows one red packet as a dialog-style activity, lets the user open it, then swaps in a details
 * layout with the claim result and record list. launch puts the attachment and a status in the
 * intent; status 2 shows the details layout directly, and any other value shows the unopened
 * packet. The packet can be opened only when the user is already in its room: a one-second spin
 * comes before the receive request, whose result rebinds the screen. While the activity lives it
 * clears MainActivity.canShowLuckyMoney, and on destroy it drops the shown packet from
 * MainActivity.luckyMoneyQueue and launches the next one.
 */
package com.priderex.duanhun.luckymoney.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.image.ImageLoader;
import com.priderex.duanhun.luckymoney.adapter.LuckyMoneyDrawListAdapter;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.luckymoney.model.LuckyMoneyModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public class LuckyMoneyDialogActivityV2 extends BaseActivity implements View.OnClickListener {


    private Context context;
    /**
     * Chooses the layout in setupView; it is read from the intent and defaults to statusService
     * when the extra is absent.
     */
    private int status;
    private final int statusService = 1;
    private final int statusDetails = 2;
    private RedLuckyMoneyAttachment attachment;
    /**
     * Set to false when the user is sent to the packet's room, so onDestroy leaves the head of the
     * queue in place instead of removing it.
     */
    private boolean shouldPopQueue = true;
    /**
     * Holds the pending receive request; onStop disposes it so a result is not handled after the
     * screen stops.
     */
    private Disposable disposable;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the dialog from any context, not only a running
     * activity. The attachment must be Serializable because onCreate reads it back with
     * getSerializableExtra.
     */
    public static void launch(Context context, int status, RedLuckyMoneyAttachment attachment) {
        Intent intent = new Intent(context, LuckyMoneyDialogActivityV2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("redLuckyMoneyAttachment", attachment);
        intent.putExtra("status", status);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which setupView calls, so the
        // no-title and fullscreen setup runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
        super.onCreate(savedInstanceState);
        this.context = this;
        status = getIntent().getIntExtra("status", statusService);
        attachment = (RedLuckyMoneyAttachment) getIntent().getSerializableExtra("redLuckyMoneyAttachment");
        setupView(status);
        // Stops MainActivity from showing another packet while this one is on screen; onDestroy
        // restores the flag.
        MainActivity.canShowLuckyMoney = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.canShowLuckyMoney = true;
        // The head of the queue is taken to be the packet just shown and is removed, unless the
        // user left for the room. If packets remain and the room screen is not showing, the new
        // head is launched. With a queue of [A, B] after A is shown, A is removed and B opens.
        if (!CollectionUtils.isEmpty(MainActivity.luckyMoneyQueue)) {
            if (shouldPopQueue) {
                MainActivity.luckyMoneyQueue.remove(0);
            }
            if (!CollectionUtils.isEmpty(MainActivity.luckyMoneyQueue) && !AVRoomActivity.isShowing) {
                launch(this, statusService, MainActivity.luckyMoneyQueue.get(0));
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling a pending receive also re-enables the open button that onClick disabled
        // before the spin, so the packet can be opened again when the user returns.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            findViewById(R.id.iv_open).setEnabled(true);
        }
    }

    /**
     * Each call replaces the whole content view, so later view lookups see only the chosen layout.
     * The open icon in the unopened layout depends on whether the current room's uid equals the
     * packet's room uid, which matches the branch that onClick takes.
     */
    private void setupView(int status) {
        if (status == statusDetails) {
            setContentView(R.layout.dialog_lucky_money_service_details);
            findViewById(R.id.iv_close).setOnClickListener(this);
            findViewById(R.id.tv_lucky_money_record).setOnClickListener(this);
        } else {
            setContentView(R.layout.dialog_lucky_money_service);
            findViewById(R.id.iv_close).setOnClickListener(this);
            findViewById(R.id.iv_open).setOnClickListener(this);
            if (AvRoomDataManager.get().mCurrentRoomInfo != null
                    && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == attachment.getRoomUid()) {
                ((ImageView) findViewById(R.id.iv_open)).setImageResource(R.drawable.icon_open_luck_money);
            } else {
                ((ImageView) findViewById(R.id.iv_open)).setImageResource(R.drawable.icon_open_luck_money2);
            }
            bindAttachmentInfo(attachment);
        }
    }

    /**
     * Fills the sender header from the attachment. getUserLevelVo must be non-null, because its
     * URLs are read directly.
     */
    private void bindAttachmentInfo(RedLuckyMoneyAttachment attachment) {
        ImageView ivAvatar = findViewById(R.id.iv_avatar);
        ImageView ivUserLevelExper = findViewById(R.id.iv_level_exper);
        ImageView ivUserLevelCharm = findViewById(R.id.iv_level_charm);
        ImageLoader.loadAvatar(context, attachment.getAvatar(), ivAvatar, true);
        ImageLoader.loadImage(context, attachment.getUserLevelVo().getExperUrl(), ivUserLevelExper);
        ImageLoader.loadImage(context, attachment.getUserLevelVo().getCharmUrl(), ivUserLevelCharm);
        TextView tvName = findViewById(R.id.tv_user_name);
        TextView tvDes = findViewById(R.id.tv_money_des);
        tvName.setText(attachment.getNick());
        tvDes.setText(attachment.getLeaveComment());
    }

    /**
     * Fills the same header as bindAttachmentInfo, but from the receive response, after the
     * details layout has replaced the unopened one.
     */
    private void bindReceiverInfo(ReceiveLuckMoneyInfo receiveLuckMoneyInfo) {
        ImageView ivAvatar = findViewById(R.id.iv_avatar);
        ImageView ivUserLevelExper = findViewById(R.id.iv_level_exper);
        ImageView ivUserLevelCharm = findViewById(R.id.iv_level_charm);
        ImageLoader.loadAvatar(context, receiveLuckMoneyInfo.getAvatar(), ivAvatar, true);
        ImageLoader.loadImage(context, receiveLuckMoneyInfo.getUserLevelVo().getExperUrl(), ivUserLevelExper);
        ImageLoader.loadImage(context, receiveLuckMoneyInfo.getUserLevelVo().getCharmUrl(), ivUserLevelCharm);
        TextView tvName = findViewById(R.id.tv_user_name);
        TextView tvDes = findViewById(R.id.tv_money_des);
        tvName.setText(receiveLuckMoneyInfo.getNick());
        tvDes.setText(receiveLuckMoneyInfo.getLeaveComment());
    }


    private void bindResultView(ReceiveLuckMoneyInfo receiveLuckMoneyInfo) {
        TextView noDes = findViewById(R.id.tv_no_des);
        TextView moneyNum = findViewById(R.id.tv_money_num);
        TextView moneyResidue = findViewById(R.id.tv_money_residue);
        // A gold number of zero or less shows the no-amount text instead of the amount; a gold
        // number of 25 shows " +25".
        if (receiveLuckMoneyInfo.getGoldNum() > 0) {
            noDes.setVisibility(View.GONE);
            moneyNum.setVisibility(View.VISIBLE);
            moneyNum.setText(" +" + receiveLuckMoneyInfo.getGoldNum());
        } else {
            noDes.setVisibility(View.VISIBLE);
            moneyNum.setVisibility(View.GONE);
        }
        // Shows the claimed count over the total count, for example 领取3/10 when three of ten
        // shares have been taken.
        moneyResidue.setText("领取" + receiveLuckMoneyInfo.getRedPacketReceiveNum() + "/" + receiveLuckMoneyInfo.getRedPacketNum());
        // Builds a new adapter and layout manager on each call; setNewData hands the response's
        // record list to the adapter.
        LuckyMoneyDrawListAdapter luckyMoneyDrawListAdapter = new LuckyMoneyDrawListAdapter(context);
        RecyclerView rvL = findViewById(R.id.draw_recycler_view);
        rvL.setAdapter(luckyMoneyDrawListAdapter);
        rvL.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        luckyMoneyDrawListAdapter.setNewData(receiveLuckMoneyInfo.getRedPacketRecordVos());
        luckyMoneyDrawListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open:
                // In the packet's room, the button is disabled so the spin and the request start
                // only once, then it turns a full circle about the Y axis over 1000 ms, and the
                // money is requested when the animation ends. Elsewhere, the packet's room opens
                // and this activity finishes a second later, leaving the packet in the queue for
                // onDestroy.
                if (AvRoomDataManager.get().mCurrentRoomInfo != null
                        && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == attachment.getRoomUid()) {
                    v.setEnabled(false);
                    ObjectAnimator rotation = ObjectAnimator
                            .ofFloat(v, "rotationY", 0f, 360f);
                    rotation.setDuration(1000);
                    rotation.start();
                    rotation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            receiveMoney();
                        }
                    });
                } else {
                    shouldPopQueue = false;
                    AVRoomActivity.launchWithUid(context, attachment.getRoomUid());
                    new Handler().postDelayed(finishRunnable, 1000);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_lucky_money_record:
                CommonWebViewActivity.start(this, UriProvider.getRedBagRecordUrl());
                break;
        }
    }

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Sends the packet id, the sender's uid, the current user's uid and the room uid. Both the
     * result and any error go to onReceiveResult.
     */
    private void receiveMoney() {
        disposable = LuckyMoneyModel.get().receiveLuckyMoney(attachment.getRedPacketId(),
                attachment.getUid(),
                AuthModel.get().getCurrentUid(),
                attachment.getRoomUid())
                .subscribe((result, throwable) -> onReceiveResult(result, throwable));
    }

    /**
     * On success the layout must switch to status 2 before binding, because the receiver and
     * result views are looked up in the details layout. The IM message carrying the attachment is
     * sent only when some gold was received.
     */
    private void onReceiveResult(ServiceResult result, Throwable throwable) throws Exception {
        if (throwable == null) {
            setupView(2);
            bindReceiverInfo((ReceiveLuckMoneyInfo) result.getData());
            bindResultView((ReceiveLuckMoneyInfo) result.getData());
            if (((ReceiveLuckMoneyInfo) result.getData()).getGoldNum() > 0) {
                IMNetEaseManager.get().sendLuckyMoneyMsgToIM(attachment);
            }
        } else {
            // On failure the error message is shown as a toast and the dialog closes, and
            // onDestroy then also removes the packet from the queue.
            ToastUtils.show(throwable.getMessage());
            finish();
        }
    }
}
