/*
 * Fills a KTV song row from a MusicInfo and wires a click listener onto its two buttons.
 * setMusicInfo sets dirty bit 0x1, setClickListener sets bit 0x2 and invalidateAll sets bit 0x4.
 * executeBindings copies and clears the flags under the lock. It refreshes the texts when 0x1 or
 * 0x4 is set and the listeners when 0x2 or 0x4 is set, so a change to one variable does not redo
 * the other's work.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.coorchice.library.SuperTextView;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

/**
 * Binds a song of the KTV song list (list_item_ktv_song): name, singer and duration.
 */
public class MusicItemBinding2 extends MusicItemBindingBase {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stv_top, 1);
        sViewsWithIds.put(R.id.stv_delete, 2);
        sViewsWithIds.put(R.id.tv_song_name, 3);
        sViewsWithIds.put(R.id.tv_singer, 4);
        sViewsWithIds.put(R.id.tv_duration, 5);
        sViewsWithIds.put(R.id.tv_singing, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final TextView singingText;

    private long mDirtyFlags = -1L;


    public MusicItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at index 0 plus the six ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MusicItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The five views are passed by position, so their order must match the base constructor's
        // parameter order.
        super(bindingComponent, root, 0
                , (SuperTextView) bindings[1]
                , (SuperTextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.singingText = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Ids 15 and 5 are the musicInfo and clickListener variables, matching the
        // notifyPropertyChanged calls in the setters; a value of the wrong type for either id
        // throws ClassCastException on the cast.
        if (15 == variableId) {
            setMusicInfo((MusicInfo) variable);
        }
        else if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    public void setMusicInfo(@Nullable MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }


    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 is the musicInfo bit plus the invalidate bit. For example, after setMusicInfo alone
        // the flags are 0x1: 0x1 & 0x5 = 1 runs this block, while 0x1 & 0x6 = 0 skips the listener
        // block.
        if ((dirtyFlags & 0x5L) != 0) {
            // Read once into a local; a null MusicInfo sets all three texts to null, which leaves
            // them empty.
            com.priderex.xchat_android_core.room.ktv.bean.MusicInfo musicInfo = this.musicInfo;
            this.nameText.setText(musicInfo != null ? musicInfo.getMusicName() : null);
            this.singerText.setText(musicInfo != null ? musicInfo.getSinger() : null);
            this.durationText.setText(musicInfo != null ? musicInfo.getDurationFormat() : null);
        }
        // Both buttons share one listener, so it must distinguish them by the View it receives; a
        // null listener removes the handlers from both.
        if ((dirtyFlags & 0x6L) != 0) {
            View.OnClickListener clickListener = this.clickListener;
            this.primaryButton.setOnClickListener(clickListener);
            this.secondaryButton.setOnClickListener(clickListener);
        }
    }
}
