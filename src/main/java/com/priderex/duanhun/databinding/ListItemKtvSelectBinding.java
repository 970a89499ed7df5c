/*
 * Binds a MusicInfo to a row with a cover image, song name and singer. setMusicInfo stores the
 * value, sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings copies
 * and clears the flags under the lock. When either bit is set, it reads singer, name and cover,
 * then loads the cover through ViewAdapter.setKtvRoundCover and writes the two texts.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

public class ListItemKtvSelectBinding extends KtvSelectBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdSparse;
    static {
        includedLayouts = null;
        // No view is found by id; all slots come from tags.
        viewIdSparse = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView musicNameText;
    @NonNull
    private final TextView singerText;

    public ListItemKtvSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, 1 the cover image held by the base, 2 the name text and 3 the
        // singer text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdSparse));
    }
    private ListItemKtvSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        // Clears the tags used to locate the views.
        this.coverImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.musicNameText = (TextView) bindings[2];
        this.musicNameText.setTag(null);
        this.singerText = (TextView) bindings[3];
        this.singerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full rebind bit; bit 0x1 is reserved for setMusicInfo.
                mDirtyFlags = 0x2L;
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
        // 15 is the id setMusicInfo passes to notifyPropertyChanged; other ids return false.
        if (15 == variableId) {
            setMusicInfo((MusicInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null value is accepted and clears the row on the next pass.
     */
    public void setMusicInfo(@Nullable MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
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
            // Copy and clear under the lock, so no change made during the pass is lost.
            mDirtyFlags = 0;
        }
        String musicInfoSinger = null;
        String musicInfoMusicName = null;
        MusicInfo musicInfo = this.musicInfo;
        String musicInfoCover = null;

        // Mask 0x3 covers a musicInfo change and a full rebind.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null musicInfo all three strings stay null, so both texts are set to null
                // and the cover helper gets a null cover.
                if (musicInfo != null) {
                    // read musicInfo.singer
                    musicInfoSinger = musicInfo.getSinger();
                    // read musicInfo.musicName
                    musicInfoMusicName = musicInfo.getMusicName();
                    // read musicInfo.cover
                    musicInfoCover = musicInfo.getCover();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setKtvRoundCover(this.coverImage, musicInfoCover);
            TextViewBindingAdapter.setText(this.musicNameText, musicInfoMusicName);
            TextViewBindingAdapter.setText(this.singerText, musicInfoSinger);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L) : musicInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
