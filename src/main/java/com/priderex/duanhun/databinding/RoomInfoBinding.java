/*
 * Binds the room header layout, which shows the room name, info text and action buttons. It also
 * hosts gift, car and animation views. Of its three variables, only the visibility flag and the
 * click listener affect views. Each setter for those two sets a dirty bit and requests a rebind.
 * executeBindings then attaches the one listener to five clickable views and shows or hides the
 * toggled image. No observables are registered, so views change only when a setter is called or
 * the binding is fully invalidated.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.widget.GiftV2View;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

public class RoomInfoBinding extends RoomInfoBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have a layout id but no binding expression are given fixed slots 7 to 22;
        // slots 0 to 6 belong to the tagged views that take part in binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_live_info_bg, 7);
        sViewsWithIds.put(R.id.tv_room_id, 8);
        sViewsWithIds.put(R.id.img_liang, 9);
        sViewsWithIds.put(R.id.stv_room_type, 10);
        sViewsWithIds.put(R.id.iv_clock_room, 11);
        sViewsWithIds.put(R.id.tv_nameplate_vo, 12);
        sViewsWithIds.put(R.id.iv_beautiful, 13);
        sViewsWithIds.put(R.id.room_id, 14);
        sViewsWithIds.put(R.id.room_lock, 15);
        sViewsWithIds.put(R.id.tv_online_num, 16);
        sViewsWithIds.put(R.id.tv_online_count, 17);
        sViewsWithIds.put(R.id.fm_content, 18);
        sViewsWithIds.put(R.id.room_car_svga, 19);
        sViewsWithIds.put(R.id.view_anim, 20);
        sViewsWithIds.put(R.id.gift_view, 21);
        sViewsWithIds.put(R.id.fl_box_notify, 22);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    // 0x2: visible changed, 0x4: listener changed, 0x8: full rebind
    private long mDirtyFlags = -1L;

    public RoomInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-three slots, 0 to 22, must match the largest index that the constructor below
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private RoomInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is ever registered for observation, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[22]
            , (FrameLayout) bindings[18]
            , (GiftV2View) bindings[21]
            , (ImageView) bindings[9]
            , (ImageButton) bindings[1]
            , (ImageView) bindings[13]
            , (ImageView) bindings[11]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[5]
            , (SVGAImageView) bindings[19]
            , (TextView) bindings[14]
            , (ImageView) bindings[15]
            , (ImageView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[10]
            , (TextView) bindings[4]
            , (TextView) bindings[12]
            , (TextView) bindings[17]
            , (TextView) bindings[16]
            , (TextView) bindings[8]
            , (AnimView) bindings[20]
            , (View) bindings[7]
            );
        this.imageButton.setTag(null);
        this.toggledImage.setTag(null);
        this.infoLayout.setTag(null);
        // The root RelativeLayout is kept only in this class, so its tag can be cleared the same
        // way as the tags of the other bound views.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actionImage.setTag(null);
        this.nameText.setTag(null);
        this.infoText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 passes both the visibility check (0xa) and the listener check (0xc), so
                // a full invalidation re-applies both.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids: 7 is visibility, 5 the listener, 18 the room info; an unknown id returns
        // false.
        if (7 == variableId) {
            setVisible((Boolean) variable);
        }
        else if (5 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else if (18 == variableId) {
            setRoomInfo((RoomInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setVisible(@Nullable Boolean Visible) {
        // Setting the flag, notifying id 7 and requesting a rebind together make the new value
        // reach toggledImage on the next frame.
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setRoomInfo(@Nullable RoomInfo roomInfo) {
        // The room info is only stored; it sets no dirty bit and executeBindings does not read it.
        this.mRoomInfo = roomInfo;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean visible = mVisible;
        View.OnClickListener listener = mListener;

        boolean safeUnboxVisible = false;

        if ((dirtyFlags & 0xaL) != 0) {
                    // read ViewDataBinding.safeUnbox(visible)
                    safeUnboxVisible = ViewDataBinding.safeUnbox(visible);
                if((dirtyFlags & 0xaL) != 0) {
                    if(safeUnboxVisible) {
                            // Bits 0x20 and 0x10 record which branch was taken, only in the local
                            // copy of the flags.
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
        }
        // 0xc is listener changed or full rebind; passing a null listener removes the click
        // handlers from all five views.
        if ((dirtyFlags & 0xcL) != 0) {
            this.imageButton.setOnClickListener(listener);
            this.infoLayout.setOnClickListener(listener);
            this.actionImage.setOnClickListener(listener);
            this.nameText.setOnClickListener(listener);
            this.infoText.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The logic is inverted: visible true gives GONE and false or null gives VISIBLE, so
            // with flags 0x2 and visible true the toggled image is hidden.
            this.toggledImage.setVisibility(((safeUnboxVisible) ? (View.GONE) : (View.VISIBLE)));
        }
    }
}
