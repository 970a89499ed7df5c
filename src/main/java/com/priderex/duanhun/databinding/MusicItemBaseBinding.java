/*
 * Holds two text views of a music list item as public final fields set by the protected
 * constructor, plus two @Bindable fields, the music data and a click listener, that a subclass
 * assigns and applies when it binds.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

public abstract class MusicItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView likeText;

    @NonNull
    public final TextView shareText;

    @Bindable
    protected MusicInfo musicInfo;

    @Bindable
    protected View.OnClickListener clickListener;

    protected MusicItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView likeText, TextView shareText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.likeText = likeText;
        this.shareText = shareText;
    }
}
