/*
 * Shows a room's mic seats in a four-column vertical grid, where adapter position 0 spans the
 * whole row and every other position takes one column. Adapter position p maps to mic position
 * p-1, so the first row holds the boss seat and position 8 (mic position 7) gets the king layout.
 * Seat data is read from the AvRoomDataManager singleton on every bind. In away mode, an empty
 * away seat shows the room owner's info instead. A bind with payloads only refreshes the charm
 * value, and the king holder runs a looping star animation while its seat is empty and stops it
 * once the seat is taken.
 */
package com.priderex.duanhun.avroom.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.animation.ScaleFadeAnimator;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_library.utils.LevelUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public class BossMicroViewAdapter extends BaseMicroViewAdapter {

    private int spacing;
    private String placeholderText = "";


    public BossMicroViewAdapter(Context context) {
        super(context);
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_14);
    }

    /**
     * Sets the layout manager before the adapter so that onAttachedToRecyclerView already finds a
     * GridLayoutManager and installs the span lookup.
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(this);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; any other manager is left unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 第一个item独占一行
                    return position == 0 ? 4 : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All three holder types created below are MicroViewHolder or its subclasses, so this cast
        // holds for every view type.
        MicroViewHolder viewHolder = (MicroViewHolder) holder;
        RoomQueueInfo roomQueueInfo;

        // 离开模式下，该麦位无人时显示房主
        boolean isAwayModeAndInAway = AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.isAwayMode()
                && AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null
                && AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() == position - 1
                && !AvRoomDataManager.get().isOnMicByPosition(position - 1);

        if (isAwayModeAndInAway) {
            // 离开模式获取房主信息
            roomQueueInfo = AvRoomDataManager.get().getmRoomOwerInfo();
        } else {
            // 获取普通麦位数据
            roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
        }

        // With no seat data the method returns without binding, leaving the holder's views as they
        // were.
        if (roomQueueInfo == null) return;
        // The holder receives the mic position, not the adapter position.
        viewHolder.bind(roomQueueInfo, position - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Type values come from getItemViewType: 1 for position 0, 2 for position 8, and 0
        // otherwise.
        if (type == 1) {
            // 老板麦
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_boss_micro, viewGroup, false);
            return new BossViewHolder(itemView);
        } else if (type == 0) {
            // 普通麦
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_micro, viewGroup, false);
            return new MicroViewHolder(itemView);
        } else {
            // 王麦
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_micro_king, viewGroup, false);
            return new KingViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise the same seat lookup runs only to
        // skip seats with no data, and just the first payload is used.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            MicroViewHolder microViewHolder = (MicroViewHolder) holder;
            RoomQueueInfo roomQueueInfo;
            // 离开模式下，该麦位无人时显示房主
            boolean isAwayModeAndInAway = AvRoomDataManager.get().mCurrentRoomInfo != null
                    && AvRoomDataManager.get().mCurrentRoomInfo.isAwayMode()
                    && AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null
                    && AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() == position - 1
                    && !AvRoomDataManager.get().isOnMicByPosition(position - 1);

            if (isAwayModeAndInAway) {
                // 离开模式获取房主信息
                roomQueueInfo = AvRoomDataManager.get().getmRoomOwerInfo();
            } else {
                // 获取普通麦位数据
                roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
            }

            if (roomQueueInfo == null) return;
            // The first payload must be an Integer charm value, or this cast throws
            // ClassCastException.
            Integer charmNum = (Integer) payloads.get(0);
            microViewHolder.updateCharm(charmNum);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 8) {
            return 2;
        } else
            return 0;
    }

    /**
     * Holder for position 0. Its overrides only call the superclass, so it binds like a
     * MicroViewHolder and just looks up two extra views.
     */
    public class BossViewHolder extends MicroViewHolder {
        ImageView stateIcon;
        TextView nameplateView; // 铭牌

        BossViewHolder(@NonNull View itemView) {
            super(itemView);
            stateIcon = itemView.findViewById(R.id.tv_state);
            nameplateView = itemView.findViewById(R.id.tv_nameplate_vo);
        }

        @Override
        void bind(RoomQueueInfo info, int position) {
            super.bind(info, position);
        }

        @Override
        public void reset() {
            super.reset();
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
        }

    }

    /**
     * Holder for position 8. It adds a chair and a container view, plus three star views that
     * blink one at a time while the seat is empty.
     */
    public class KingViewHolder extends MicroViewHolder {
        ImageView chairView;
        FrameLayout kingContainer;

        //星星
        ImageView[] starViews = new ImageView[3];
        /**
         * Counts star animations started in the current chain. Zero means no chain is running,
         * which the bind path uses to avoid starting a second chain.
         */
        private int starIndex;

        private RotateAnimation rotateAnimation;
        private ValueAnimator starAnimator;

        KingViewHolder(@NonNull View itemView) {
            super(itemView);
            starViews[0] = itemView.findViewById(R.id.iv_star1);
            starViews[1] = itemView.findViewById(R.id.iv_star2);
            starViews[2] = itemView.findViewById(R.id.iv_star3);
            chairView = itemView.findViewById(R.id.iv_boss_chair);
            kingContainer = itemView.findViewById(R.id.fl_king);
        }

        // 依次播放每颗星星的动画，结束后切到下一颗
        private void animateStars() {
            // The index is incremented before use, so a chain starting from 0 animates stars 1, 2,
            // 0, 1 and so on through the modulo.
            starIndex++;
            starAnimator = ScaleFadeAnimator.create(starViews[starIndex % starViews.length]);
            starAnimator.start();
            // Each finished animation starts the next star's animator, so the chain runs until its
            // listeners are removed and the animator is cancelled.
            starAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animateStars();
                    starAnimator.removeListener(this);
                }
            });
        }

        @Override
        void bind(RoomQueueInfo info, int position) {
            super.bind(info, position);
            ChatRoomMember mChatRoomMember = info.mChatRoomMember;
            // Runs after super.bind, so this drawable replaces whatever the superclass set on
            // upImage.
            upImage.setImageResource(R.drawable.bg_micro_8);
            if (rotateAnimation == null) {
                // One turn from 0 to 359 degrees about the view's centre, every 6 seconds,
                // repeating forever at constant speed. It is built once per holder and reused
                // across binds.
                rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(6000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setRepeatMode(ValueAnimator.RESTART);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
            }

            // A seat counts as occupied only when the member has a non-empty account that
            // LevelUtils.toLong turns into a value above 0.
            if (mChatRoomMember != null && !TextUtils.isEmpty(mChatRoomMember.getAccount())
                    && (LevelUtils.toLong(mChatRoomMember.getAccount()) > 0)) {
                starIndex = 0;
                kingContainer.setVisibility(View.GONE);
                if (starAnimator != null) {
                    // 停止星星闪烁
                    starAnimator.removeAllListeners();
                    starAnimator.cancel();
                }
            } else {
                RoomMicInfo roomMicInfo = info.mRoomMicInfo;
                // A locked empty seat hides the king container, while an unlocked empty seat shows
                // it.
                if (roomMicInfo != null && roomMicInfo.isMicLock()) {
                    kingContainer.setVisibility(View.GONE);
                } else {
                    kingContainer.setVisibility(View.VISIBLE);
                }
                rotateAnimation.cancel();
                // While a chain runs, starIndex is above 0, so rebinding an empty seat does not
                // start a parallel chain.
                if (starIndex == 0) {
                    //播放星星动效
                    animateStars();
                }
            }
        }

        @Override
        public void reset() {
            // Stops both animations and clears the chain counter so the next bind of an empty seat
            // starts a fresh star chain.
            super.reset();
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            if (starAnimator != null) {
                starAnimator.removeAllListeners();
                starAnimator.cancel();
            }
            starIndex = 0;

        }
    }
}
