/*
 * Binds a MusicInfo to a search result row. setMusicInfo stores the value, sets bit 0x1 and
 * requests a rebind, while invalidateAll sets 0x4. executeBindings copies and clears the flags.
 * When either bit falls in mask 0x5, it reads singer, name and duration, puts a string resource
 * before the singer, and writes the three text views. The click listener is stored through
 * setClickListener, which setVariable also reaches.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

public class ListItemKtvSearchBinding extends KtvSearchBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdSparse;
    static {
        includedLayouts = null;
        viewIdSparse = new SparseIntArray();
        // Only the select button is found by id, and it lands in slot 4 of the bindings array.
        viewIdSparse.put(R.id.stv_select, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ListItemKtvSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 the name text, 2 the duration, 3 the singer and 4 the
        // select button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdSparse));
    }
    private ListItemKtvSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order must follow the base constructor: select button, singer, name, duration.
        super(bindingComponent, root, 0
            , (SuperTextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.singerText.setTag(null);
        this.musicNameText.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // 15 matches the id setMusicInfo passes to notifyPropertyChanged; 5 routes to
        // setClickListener; any other id returns false.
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
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so a change during this pass sets a new bit and
            // triggers another pass.
            mDirtyFlags = 0;
        }
        String musicInfoSinger = null;
        String musicInfoDurationFormat = null;
        MusicInfo musicInfo = this.musicInfo;
        String musicInfoMusicName = null;
        String stringSingerPreMusicInfoSinger = null;

        // Mask 0x5 joins the musicInfo bit 0x1 and the full rebind bit 0x4.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null musicInfo the name and duration texts are set to null, and the
                // singer stays null, so string concatenation appends "null" after the ktv_singer
                // text.
                if (musicInfo != null) {
                    // read musicInfo.singer
                    musicInfoSinger = musicInfo.getSinger();
                    // read musicInfo.durationFormat
                    musicInfoDurationFormat = musicInfo.getDurationFormat();
                    // read musicInfo.musicName
                    musicInfoMusicName = musicInfo.getMusicName();
                }


                // read @string/ktv_singer + musicInfo.singer
                stringSingerPreMusicInfoSinger = singerText.getResources().getString(R.string.ktv_singer) + musicInfoSinger;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.singerText, stringSingerPreMusicInfoSinger);
            TextViewBindingAdapter.setText(this.musicNameText, musicInfoMusicName);
            TextViewBindingAdapter.setText(this.durationText, musicInfoDurationFormat);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L) : musicInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
