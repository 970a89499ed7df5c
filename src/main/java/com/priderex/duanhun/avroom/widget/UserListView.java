/*
 * Horizontal strip of the room's users that keeps itself current from chat-room events. The
 * constructor builds the adapter with the current room's type, or 1 when no room is loaded, and
 * fills it through refreshUsers. While the view is attached to a window it subscribes to the
 * chat-room event stream: some event codes refresh the list and one plays a speaking animation on
 * the listed mic positions. The subscription is disposed on detach.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.adapter.RoomUserAdapter;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class UserListView extends RecyclerView {

    private RoomUserAdapter adapter;
    private Disposable chatRoomDisposable;

    public UserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void setupAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null) {
            adapter = new RoomUserAdapter(currentRoomInfo.getType());
        } else {
            adapter = new RoomUserAdapter(1);
        }
        setAdapter(adapter);
        adapter.refreshUsers();
    }

    private void init() {
        setupAdapter();
    }

    /**
     * Mic positions are used directly as child indexes, so entries of -1 and indexes at or past
     * the visible child count are skipped; with 3 children, the list [0, -1, 5] animates only
     * child 0. Each matched child's user_speek view gets the frame-animation background, which is
     * then started.
     */
    private void startSpeakAnimation(List<Integer> micIndexes) {
        int visibleItemCount = getChildCount();
        for (int i = 0; i < micIndexes.size(); i++) {
            if (micIndexes.get(i) == -1) continue;
            int index = micIndexes.get(i);
            if (index >= visibleItemCount) continue;
            View seatView = getChildAt(index).findViewById(R.id.user_speek);
            if (seatView != null) {
                seatView.setBackgroundResource(R.drawable.new_mic_speak_anim);
                ((AnimationDrawable) seatView.getBackground()).start();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The returned Disposable is kept so onDetachedFromWindow can dispose it, which means a
        // detached view handles no events.
        chatRoomDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                if (roomEvent == null) {
                    return;
                }
                // Codes 2, 4, 6, 8 and 9 refresh the users only when the event carries a mic
                // position other than -1; 13 animates the speaking positions; every other code is
                // ignored.
                switch (roomEvent.getEvent()) {
                    case 2:
                    case 4:
                    case 6:
                        if (-1 != roomEvent.getMicPosition()) {
                            if (adapter != null) {
                                adapter.refreshUsers();
                            }
                        }
                        break;
                    case 13:
                        startSpeakAnimation(roomEvent.getMicPositionList());
                        break;
                    case 8:
                    case 9:
                        if (-1 != roomEvent.getMicPosition()) {
                            if (adapter != null) {
                                adapter.refreshUsers();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (chatRoomDisposable != null) {
            chatRoomDisposable.dispose();
            chatRoomDisposable = null;
        }
        super.onDetachedFromWindow();
    }


    /**
     * Safe to call right after construction, because setupAdapter always assigns adapter.
     */
    public void setListViewItemClickListener(RoomUserAdapter.OnUserClickListener listener) {
        adapter.setOnUserClickListener(listener);
    }

}
