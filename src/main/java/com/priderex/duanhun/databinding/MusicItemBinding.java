/*
 * Renders one music entry on a card. setMusicInfo and setClickListener each store their value, set
 * their own dirty bit and request a rebind; executeBindings then writes the song name, the singer
 * and an uploader credit text, and gives the like and share texts the listener. The dirty bits,
 * guarded by synchronizing on this object, let a pass redo only what changed. All six views carry
 * binding tags, so the private constructor takes them straight from the mapped array and clears
 * the tags before invalidateAll schedules the first full pass.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

public class MusicItemBinding extends MusicItemBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because every view in this layout is found through its binding tag rather than by
        // id.
        sViewsWithIds = null;
    }

    @NonNull
    private final CardView cardView;
    @NonNull
    private final TextView musicNameText;
    @NonNull
    private final TextView singerText;
    @NonNull
    private final TextView thankText;

    /**
     * Bit 0x1 is musicInfo, 0x2 the listener and 0x4 a full refresh; -1 sets every bit, so a pass
     * is pending from the start.
     */
    private long dirtyFlags = -1L;

    public MusicItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setMusicInfo(@Nullable com.priderex.xchat_android_core.room.ktv.bean.MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MusicInfo musicInfo = this.musicInfo;
        android.view.View.OnClickListener clickListener = this.clickListener;

        java.lang.String singerStringGetResourcesGetStringR_stringThankJavaLang = null;
        java.lang.String uploaderAndMusicInfoGetUploaderOrR_stringNullAndThankTextGetResourcesGetStringR_stringUpJavaLangObjectMusicInfoGetUploader = null;
        java.lang.String musicInfoMusicName = null;
        java.lang.String uploaderJavaLangStringMusicInfoGetUploader = null;

        // Texts depend only on 0x1 and 0x4, so replacing just the listener leaves them untouched;
        // with a null musicInfo the name, singer and uploader stay null.
        if ((dirtyFlags & 0x5L) != 0) {
            if(musicInfo != null) {
                // read musicInfo.singer
                singerStringGetResourcesGetStringR_stringThankJavaLang = musicInfo.getSinger();
                // read musicInfo.getUploader()
                uploaderJavaLangStringMusicInfoGetUploader = musicInfo.getUploader();
                // read musicInfo.musicName
                musicInfoMusicName = musicInfo.getMusicName();
            }

            // read thankText.getResources().getString(R.string.thank) + musicInfo.getUploader()
            uploaderAndMusicInfoGetUploaderOrR_stringNullAndThankTextGetResourcesGetStringR_stringUpJavaLangObjectMusicInfoGetUploader = thankText.getResources().getString(R.string.thank) + uploaderJavaLangStringMusicInfoGetUploader
            // read thankText.getResources().getString(R.string.up)
            + thankText.getResources().getString(R.string.up);
        }
        // The credit text is the thank string, then the uploader, then the up string; for an
        // uploader U it reads thank, U, up, with no separator added here.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.musicNameText, musicInfoMusicName);
            TextViewBindingAdapter.setText(this.singerText, singerStringGetResourcesGetStringR_stringThankJavaLang);
            TextViewBindingAdapter.setText(this.thankText, uploaderAndMusicInfoGetUploaderOrR_stringNullAndThankTextGetResourcesGetStringR_stringUpJavaLangObjectMusicInfoGetUploader);
        }
        // Listeners depend on 0x2 and 0x4, so setting a new music item alone does not reattach
        // them; both texts share the one listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.likeText.setOnClickListener(clickListener);
            this.shareText.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with the refresh bit alone, which both branches of
            // executeBindings accept, so every view is redone.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 15 maps to the music info and 5 to the listener, the same ids the setters report
        // through notifyPropertyChanged; values are cast, so a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (15 == variableId) {
            setMusicInfo((com.priderex.xchat_android_core.room.ktv.bean.MusicInfo) variable);
        }
        else if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    private MusicItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4 and 5 go to the base class in the order its constructor declares, likeText then
        // shareText; slot 0 is the card at the root.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.musicNameText = (TextView) bindings[1];
        this.musicNameText.setTag(null);
        this.singerText = (TextView) bindings[2];
        this.singerText.setTag(null);
        this.thankText = (TextView) bindings[3];
        this.thankText.setTag(null);
        this.likeText.setTag(null);
        this.shareText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
