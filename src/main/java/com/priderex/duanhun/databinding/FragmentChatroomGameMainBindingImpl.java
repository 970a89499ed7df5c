/*
 * Ties the room header views to the roomInfo and fragment variables through four dirty bits: 0x1
 * roomInfo, 0x2 giftEffectEnabled, 0x4 fragment and 0x8 a full refresh. Each setter stores its
 * value, raises its bit under the lock and asks for a rebind; executeBindings later takes a
 * snapshot of the bits and updates only the views tied to the raised ones. The title text comes
 * from roomInfo, and one click listener is shared by six views. Back, id row and more buttons have
 * no public field and are kept privately to receive that listener.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * Binds layout fragment_chatroom_game_main; its views are found by id.
 */
public class FragmentChatroomGameMainBindingImpl extends FragmentChatroomGameMainBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 23 to 36 hold the id-mapped views and slot 0 holds the root; the constructor reads
        // exactly these indices.
        sViewsWithIds.put(R.id.fl_box_notify, 23);
        sViewsWithIds.put(R.id.tv_follow, 24);
        sViewsWithIds.put(R.id.room_lock, 25);
        sViewsWithIds.put(R.id.tv_nameplate_vo, 26);
        sViewsWithIds.put(R.id.tv_online_count, 27);
        sViewsWithIds.put(R.id.room_id, 28);
        sViewsWithIds.put(R.id.img_liang, 29);
        sViewsWithIds.put(R.id.tv_room_id, 30);
        sViewsWithIds.put(R.id.iv_clock_room, 31);
        sViewsWithIds.put(R.id.stv_room_type, 32);
        sViewsWithIds.put(R.id.room_title, 33);
        sViewsWithIds.put(R.id.iv_back, 34);
        sViewsWithIds.put(R.id.ll_id, 35);
        sViewsWithIds.put(R.id.room_more, 36);
    }

    @NonNull
    private final RelativeLayout mboundView0;

    @NonNull
    private final ImageView backButton;

    @NonNull
    private final LinearLayout idLayout;

    @NonNull
    private final ImageView moreButton;

    private long mDirtyFlags = -1L;


    public FragmentChatroomGameMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 slots leave room for the highest index read below, 36.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private FragmentChatroomGameMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[23]
                , (TextView) bindings[24]
                , (ImageView) bindings[25]
                , (TextView) bindings[26]
                , (TextView) bindings[27]
                , (TextView) bindings[28]
                , (ImageView) bindings[29]
                , (TextView) bindings[30]
                , (ImageView) bindings[31]
                , (TextView) bindings[32]
                , (TextView) bindings[33]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backButton = (ImageView) bindings[34];
        this.idLayout = (LinearLayout) bindings[35];
        this.moreButton = (ImageView) bindings[36];
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is raised only here and falls inside both masks in executeBindings, so a full
            // refresh redraws the title and resets every listener.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 18 and 7 match the ids that bindRoomInfo and setGiftEffectEnabled pass to
        // notifyPropertyChanged; any other id returns false and changes nothing.
        if (18 == variableId) {
            bindRoomInfo((RoomInfo) variable);
        }
        else if (7 == variableId) {
            setGiftEffectEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void bindRoomInfo(@Nullable RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        synchronized (this) {
            // OR instead of assignment, so bits raised by other setters since the last pass are
            // kept.
            mDirtyFlags |= 0x1L;
        }
        // The binding is itself an Observable; this tells its listeners that property 18 changed
        // before the views are redrawn.
        notifyPropertyChanged(18);
        super.requestRebind();
    }


    @Override
    public void setGiftEffectEnabled(@Nullable Boolean giftEffectEnabled) {
        this.giftEffectEnabled = giftEffectEnabled;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }


    @Override
    public void setFragment(@Nullable View.OnClickListener fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // This setter sends no property change, so only the rebind reflects the new listener.
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under one lock, so a setter racing with this pass leaves its bit for
        // the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9 is roomInfo's bit plus 0x8. Example: right after construction the flags are 0x8, and
        // 0x8 & 0x9 = 0x8, so the title is set; after only setGiftEffectEnabled the flags are 0x2,
        // so 0x2 & 0x9 = 0 and 0x2 & 0xc = 0, and no view changes.
        if ((dirtyFlags & 0x9L) != 0) {
            com.priderex.xchat_android_core.room.bean.RoomInfo roomInfo = this.roomInfo;
            if (roomInfo != null) {
                this.roomTitleView.setText(roomInfo.getTitle());
            } else {
                // A null room clears the title instead of leaving the previous room's text.
                this.roomTitleView.setText((CharSequence) null);
            }
        }
        // 0xc is the listener bit 0x4 plus 0x8; a null listener removes the click handler from all
        // six views at once.
        if ((dirtyFlags & 0xcL) != 0) {
            this.backButton.setOnClickListener(fragment);
            this.idLayout.setOnClickListener(fragment);
            this.onlineCountView.setOnClickListener(fragment);
            this.followButton.setOnClickListener(fragment);
            this.moreButton.setOnClickListener(fragment);
            this.roomTitleView.setOnClickListener(fragment);
        }
    }
}
