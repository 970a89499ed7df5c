/*
 * Adapts a room's microphone seats to RecyclerView rows and reports nine items, each drawn by
 * MicroViewHolder from a RoomQueueInfo. Binding picks one of three cases: no mic info (an empty
 * seat), a seated member, or a seat with no member that may be locked. Each holder keeps the
 * account and the mute and lock flags from its last bind, so updateIfChanged asks for a rebind
 * only when one of them differs. Per-second countdown timers are kept both in the clock view's tag
 * and in the shared disposables container. Detaching from the RecyclerView clears that container
 * and drops the click listener.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.avroom.widget.WaveView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.utils.CurrentIds;
import com.priderex.duanhun.utils.StringFilter;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;
import com.priderex.xchat_android_library.utils.StringUtils;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * <p> AVRoom麦位列表 </p>
 *
 */
public abstract class BaseMicroViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds every countdown subscription that bind starts, so clearDisposables can stop all of
     * them at once.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    Context context;
    private OnMicroActionListener listener;
    private boolean showCharmValue;
    /**
     * Charm value for each seat, indexed by position + 1, kept so the long-press handler can show
     * the full number.
     */
    private int[] charmValues = new int[9];
    /**
     * One popup shared by all holders, created on the first qualifying long press and given new
     * content after that.
     */
    private PopupWindow popupWindow;

    public BaseMicroViewAdapter(Context context) {
        this.context = context;
    }

    public void clearDisposables() {
        disposables.clear();
    }

    /**
     * Rebinds every row, because each bind decides whether the charm layout is shown.
     */
    public void setShowCharmValue(boolean show) {
        this.showCharmValue = show;
        notifyDataSetChanged();
    }

    public void setListener(OnMicroActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // With the listener gone, onClick's null check ignores any later taps.
        this.listener = null;
        clearDisposables();
    }

    @Override
    public long getItemId(int i) {
        // With a fixed set of seats, the id equals the seat index.
        return i;
    }

    @Override
    public int getItemCount() {
        return 9;
    }

    public class MicroViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RoomQueueInfo queueInfo;
        WaveView waveView;
        FrameLayout micLayout;
        TextView positionText;
        ImageView upImage;
        ImageView lockImage;
        ImageView muteImage;
        ImageView headWearImage;
        SVGAImageView headWearSvga;
        ImageView avatar;
        TextView nick;
        @Nullable
        SuperTextView clockView;
        TextView charmValueText;
        LinearLayout charmLayout;
        ImageView offlineImage;
        //记录当前条目麦位的uid，判断麦位有无变化进行数据更新
        String micAccount = "";
        /**
         * Mute and lock flags as of the last bind, compared by updateIfChanged.
         */
        boolean micMuted = false;
        boolean micLocked = false;
        //记录下当前是第几个麦位的view
        int position = -2;

        MicroViewHolder(View itemView) {
            super(itemView);
            waveView = itemView.findViewById(R.id.waveview);
            micLayout = itemView.findViewById(R.id.micro_layout);
            positionText = itemView.findViewById(R.id.tv_position);
            upImage = itemView.findViewById(R.id.up_image);
            lockImage = itemView.findViewById(R.id.lock_image);
            muteImage = itemView.findViewById(R.id.mute_image);
            headWearImage = itemView.findViewById(R.id.iv_head_wear);
            headWearSvga = itemView.findViewById(R.id.svga_mic_head_wear);
            avatar = itemView.findViewById(R.id.avatar);
            nick = itemView.findViewById(R.id.nick);
            clockView = itemView.findViewById(R.id.stv_clock);
            charmValueText = itemView.findViewById(R.id.tv_charm_value);
            charmLayout = itemView.findViewById(R.id.ll_charm);
            offlineImage = itemView.findViewById(R.id.iv_offline);

            // Only these three views get this holder as their click listener.
            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatar.setOnClickListener(this);
        }

        /**
         * The tick argument is not used; the text comes from the expiry time minus the current
         * time, in milliseconds. For example, 125000 ms gives 125000/60000 = 2 and 125000/1000 %
         * 60 = 5, so "02:05". Minutes are not wrapped, so an hour shows as "60:00".
         */
        private void updateCountdownText(RoomMicInfo micInfo, Long time) throws Exception {
            long remain = micInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime();
            String countDownText = String.format(Locale.getDefault(), "%02d:%02d", remain / 60000, remain / 1000 % 60);
            clockView.setText(countDownText);
        }

        /**
         * Stops the timer kept in the clock's tag, if any, and drops it from the adapter's container.
         */
        private void stopClockTimer() {
            // The tag holds a Disposable only if bind has started a timer on this holder.
            if (clockView.getTag() != null) {
                Disposable disposable = (Disposable) clockView.getTag();
                disposable.dispose();
                BaseMicroViewAdapter.this.disposables.delete(disposable);
            }
        }

        /**
         * The clock is hidden on every client, but only the client whose user uid matches the
         * seat's uid calls stopCountdown.
         */
        private void onCountdownEnd(RoomMicInfo micInfo) throws Exception {
            clockView.setVisibility(View.GONE);
            if (micInfo.getUid() != CurrentIds.getCurrentUid()) {
                return;
            }
            AvRoomModel.get().stopCountdown().subscribe();
        }

        void bind(RoomQueueInfo queueInfo, int position) {
            this.queueInfo = queueInfo;
            this.position = position;
            RoomMicInfo micInfo = queueInfo.mRoomMicInfo;
            ChatRoomMember chatRoomMember = queueInfo.mChatRoomMember;
            // Holders are recycled, so the wave, the head-wear images, the pending Glide request,
            // the offline badge and the background left by the previous seat are cleared first.
            waveView.stop();
            headWearImage.setImageDrawable(null);
            headWearImage.clearAnimation();
            headWearImage.setVisibility(View.GONE);
            headWearSvga.setImageDrawable(null);
            headWearSvga.clearAnimation();
            headWearSvga.setVisibility(View.GONE);
            offlineImage.setVisibility(View.GONE);
            GlideApp.with(context).clear(headWearImage);
            micLayout.setBackground(null);
            micLayout.clearAnimation();
            // Shows the 1-based seat number, so position 0 displays "1".
            positionText.setText(position + 1 + "");

            //显示魅力值
            if (showCharmValue) {
                // This only makes the layout visible; the charm text is set further down.
                if (charmLayout.getVisibility() == View.GONE) {
                    charmLayout.setVisibility(View.VISIBLE);
                }
            } else {
                charmLayout.setVisibility(View.GONE);
            }

            // With no mic info, the snapshot is reset to an empty account with both flags false.
            // Any running timer is stopped because the clock may still be ticking for the previous
            // occupant.
            if (micInfo == null) {
                micAccount = "";
                micMuted = false;
                micLocked = false;
                upImage.setVisibility(View.VISIBLE);
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(View.GONE);
                avatar.setVisibility(View.GONE);
                nick.setText("号麦位");
                charmValueText.setText("0");
                positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
                if (clockView != null) {
                    clockView.setVisibility(View.GONE);
                    stopClockTimer();
                }
                return;
            }

            // These snapshots are taken before branching, so every case with mic info records
            // them.
            micMuted = queueInfo.mRoomMicInfo.isMicMute();
            micLocked = queueInfo.mRoomMicInfo.isMicLock();
            boolean awayMode = false;
            if (chatRoomMember != null) {
                micAccount = chatRoomMember.getAccount();
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(micInfo.isMicMute() ? View.VISIBLE : View.GONE);
                // A member counts as seated only if the account is non-empty and converts to a
                // positive uid. Otherwise the row is drawn as an empty seat further down, although
                // micAccount still holds the account.
                if (!TextUtils.isEmpty(chatRoomMember.getAccount()) && LevelUtils.toUid(chatRoomMember.getAccount()) > 0) {
                    upImage.setVisibility(View.GONE);
                    avatar.setVisibility(View.VISIBLE);
                    nick.setVisibility(View.VISIBLE);
                    nick.setText(StringFilter.replaceFilterChars(chatRoomMember.getNick()));
                    //离开模式且麦上没人，则显示头像离开标识
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                            AvRoomDataManager.get().mCurrentRoomInfo.isAwayMode() &&
                            AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null &&
                            AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() == position &&
                            !AvRoomDataManager.get().isOnMicByPosition(position)
                    ) {
                        // The away badge needs away mode, an away position equal to this seat, and
                        // isOnMicByPosition returning false. The awayMode flag set here also
                        // changes where the charm value comes from.
                        offlineImage.setVisibility(View.VISIBLE);
                        awayMode = true;
                    } else {
                        offlineImage.setVisibility(View.GONE);
                        awayMode = false;
                    }

                    if (queueInfo.gender == 1) {//男
                        positionText.setBackgroundResource(R.drawable.shape_circle_blue);
                    } else {//女
                        positionText.setBackgroundResource(R.drawable.shape_circle_red_f72732);
                    }

                    // An empty avatar URL falls back to the default head image.
                    if (TextUtils.isEmpty(chatRoomMember.getAvatar())) {
                        avatar.setImageResource(R.drawable.default_user_head);
                    } else {
                        ImageLoader.loadAvatar(BasicConfig.INSTANCE.getAppContext(), chatRoomMember.getAvatar(), avatar);
                    }


                    // When both exist, the SVGA head wear wins over the static picture. The static
                    // one is loaded with timeInterval parsed as an int, using 0 when parsing
                    // fails.
                    String headWear = NobleUtil.getHeadResource("pic", chatRoomMember);
                    String headWearSvga = NobleUtil.getHeadResource("svgaUrl", chatRoomMember);
                    if (TextUtils.isEmpty(headWear) && TextUtils.isEmpty(headWearSvga)) {
                        this.headWearImage.setVisibility(View.GONE);
                        this.headWearSvga.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(headWearSvga)) {
                            loadSvgaHeadWear(headWearSvga, this.headWearSvga);
                            this.headWearImage.setVisibility(View.GONE);
                        } else {
                            this.headWearSvga.setVisibility(View.GONE);
                            this.headWearImage.setVisibility(View.VISIBLE);
                            String timeInterval = NobleUtil.getHeadResource("timeInterval", chatRoomMember);
                            NobleUtil.loadHeadWear(R.id.head_tag_id, headWear, StringUtils.toInt(timeInterval, 0), this.headWearImage);
                        }
                    }
                    // The clock view is nullable, and every step that uses it is guarded.
                    if (clockView != null) {
                        long remainBoardTime = micInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime();
                        // A countdown runs only while the expiry is in the future and the seated
                        // account's uid equals the mic info's uid.
                        if (remainBoardTime > 0 && LevelUtils.toUid(chatRoomMember.getAccount()) == micInfo.getUid()) {
                            clockView.setVisibility(View.VISIBLE);
                            // Any timer from an earlier bind is stopped first, so a holder never
                            // drives two timers.
                            stopClockTimer();
                            // The interval ticks at once and then every second on the main thread.
                            // takeUntil passes on the first tick whose remaining time is below
                            // zero and then completes, which runs onCountdownEnd.
                            Disposable disposable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .takeUntil(time -> micInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime() < 0)
                                    .doOnComplete(() -> onCountdownEnd(micInfo))
                                    .subscribe(time -> updateCountdownText(micInfo, time));
                            // The tag lets stopClockTimer find the timer on the next bind. Adding
                            // it to the container lets a detach dispose it.
                            clockView.setTag(disposable);
                            BaseMicroViewAdapter.this.disposables.add(disposable);
                        } else {
                            clockView.setVisibility(View.GONE);
                        }
                    }
                    if (showCharmValue) {
                        int value = 0;
                        // In away mode the value comes from the queue entry itself. Otherwise it
                        // comes from the room's charm result looked up by account, and stays 0 if
                        // there is no result.
                        if (awayMode) {
                            value = queueInfo.getCharmValue();
                        } else {
                            if (AvRoomDataManager.get().getCharmValueResult() != null) {
                                value = AvRoomDataManager.get().getCharmValueResult().getCharmValueById(queueInfo.mChatRoomMember.getAccount());
                            }
                        }
                        String charm = value + "";
                        // Values above 999999 are shown in units of ten thousand with integer
                        // division. For example, 1234567 becomes 123, shown as "123万+".
                        if (value > 999999) {
                            charm = value / 10000 + "万+";
                        }
                        charmValueText.setText(charm);
                        charmValues[position + 1] = value;
                        // The handler reads the array when pressed, not the value at bind time, so
                        // later updateCharm calls are reflected.
                        charmValueText.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                int charmValue = charmValues[position + 1];
                                // A popup is shown only for abbreviated values, to display the
                                // full number.
                                if (charmValue > 999999) {
                                    View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_charm_value, null);
                                    TextView textView = (TextView) contentView.findViewById(R.id.tv_value);
                                    textView.setText(charmValue + "");
                                    if (popupWindow == null) {
                                        // The popup is focusable and dismisses on outside touches.
                                        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                        popupWindow.setOutsideTouchable(true);
                                    } else {
                                        popupWindow.setContentView(contentView);
                                    }
                                    // A long press toggles the popup. It opens 56dp above the
                                    // charm layout's bottom edge, centred horizontally, or closes
                                    // if already open.
                                    if (!popupWindow.isShowing()) {
                                        int marginBottom = ScreenUtil.dip2px(56);
                                        popupWindow.showAsDropDown(charmLayout, 0, -marginBottom, Gravity.CENTER_HORIZONTAL);
                                    } else {
                                        popupWindow.dismiss();
                                    }
                                }
                                return true;
                            }
                        });
                    }
                } else {
                    // A member without a valid uid is drawn as an empty seat with its stored charm
                    // reset to 0.
                    upImage.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                    nick.setText("号麦位");
                    charmValueText.setText("0");
                    charmValues[position + 1] = 0;
                    positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
                    if (clockView != null) {
                        clockView.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no member, the lock flag chooses between the lock icon and the up icon. The
                // mute icon follows the mute flag in both cases.
                micAccount = "";
                if (micInfo.isMicLock()) {
                    upImage.setVisibility(View.GONE);
                    muteImage.setVisibility(micInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    lockImage.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                } else {//普通麦位
                    muteImage.setVisibility(micInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    upImage.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                    lockImage.setVisibility(View.GONE);
                }
                nick.setText("号麦位");
                charmValueText.setText("0");
                charmValues[position + 1] = 0;
                positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
                if (clockView != null) {
                    clockView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Setting queueInfo to null and position to -2 makes onClick ignore taps until the next
         * bind. Timers and micAccount are left unchanged.
         */
        public void reset() {
            queueInfo = null;
            position = -2;
            micLayout.setBackground(null);
            micLayout.clearAnimation();
            waveView.stop();
            upImage.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
            charmLayout.setVisibility(View.GONE);
            offlineImage.setVisibility(View.GONE);
            headWearImage.setImageDrawable(null);
            headWearSvga.setImageDrawable(null);
            nick.setText("号麦位");
            positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
        }

        /**
         * The download is asynchronous, and the holder may be rebound meanwhile. The result is
         * applied only if the slot still has the same seated account when it arrives. An empty or
         * malformed URL is only logged.
         */
        void loadSvgaHeadWear(String mHeadWearSvgaUrl, SVGAImageView imageView) {
            if (EmptyUtils.isEmpty(mHeadWearSvgaUrl)) {
                return;
            }
            SVGAParser parser = new SVGAParser(imageView.getContext());
            // Captures the account at request time, so the callback can tell whether the seat
            // changed during the download.
            final String account = micAccount;
            try {
                URL url = new URL(mHeadWearSvgaUrl);
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        // The animation is applied only if the seat still holds a non-empty
                        // account equal to the captured one.
                        if (!TextUtils.isEmpty(micAccount) && micAccount.equals(account)) {
                            SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                            imageView.setImageDrawable(drawable);
                            imageView.startAnimation();
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            Log.e(BaseMicroViewAdapter.class.getSimpleName(), "down svga success but micUid is null position: " + position);
                        }
                    }

                    @Override
                    public void onError() {
                        Log.e(BaseMicroViewAdapter.class.getSimpleName(), "loadSvgaHeadWear onError: ");
                    }
                });

            } catch (MalformedURLException e) {
                Log.e(BaseMicroViewAdapter.class.getSimpleName(), "loadSvgaHeadWear fail: " + e.getMessage());
            }
        }

        /**
         * Negative values are ignored. Otherwise the value is stored even when charm display is
         * off, so a later long press sees it.
         */
        void updateCharm(int charm) {
            if (charm < 0) {
                return;
            }
            charmValues[position + 1] = charm;
            if (showCharmValue) {
                if (charmLayout.getVisibility() == View.GONE) {
                    charmLayout.setVisibility(View.VISIBLE);
                }
                String value = charm + "";
                if (charm > 999999) {
                    // Same abbreviation as in bind: 2500000 becomes "250万+".
                    value = charm / 10000 + "万+";
                }
                charmValueText.setText(value);
            } else {
                charmLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Compares against the last-bind snapshot. An absent member counts as an empty account,
         * which matches an empty seat's "". Fields other than account, mute and lock are not
         * compared.
         */
        public void updateIfChanged(RoomQueueInfo queueInfo, int position) {
            boolean muted = queueInfo.mRoomMicInfo != null && queueInfo.mRoomMicInfo.isMicMute();
            boolean locked = queueInfo.mRoomMicInfo != null && queueInfo.mRoomMicInfo.isMicLock();
            String micUid = queueInfo.mChatRoomMember != null ? queueInfo.mChatRoomMember.getAccount() : "";
            Log.d(BaseMicroViewAdapter.class.getSimpleName(), String.format(Locale.getDefault(), "updateIfChange position: %d, newMicUid: %s, micUid: %s", position, micUid, this.micAccount));
            // A holder that was never bound, or was reset, always triggers a rebind.
            if (this.queueInfo == null || !EmptyUtils.equalsSafe(micUid, this.micAccount) || this.micMuted != muted || this.micLocked != locked) {
                notifyItemChanged(position);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps count only when the holder is bound to a seat and a listener is set.
            if (queueInfo != null && position != -2 && listener != null) {
                if (v.getId() == R.id.up_image || v.getId() == R.id.lock_image) {
                    // The member passed on may be null when the seat is empty.
                    listener.onMicClick(position, queueInfo.mChatRoomMember);
                } else if (v.getId() == R.id.lock_image) {
                    listener.onLockClick(position);
                } else if (v.getId() == R.id.avatar) {
                    listener.onAvatarClick(position);
                } else if (v.getId() == R.id.stv_room_type) {
                    listener.onRoomTypeClick();
                } else if (v.getId() == R.id.stv_room_type) {
                    listener.onRoomTypeClick();
                }
            }
        }
    }
}
