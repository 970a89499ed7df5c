/*
 * Declares the view holder for a search layout with a search field, three icons, a hint list and a
 * result count. It stores references only and has no bindable variables of its own.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class SearchHintsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final ImageView clearIcon;
    @NonNull
    public final RecyclerView hintList;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ImageView voiceIcon;
    @NonNull
    public final TextView resultCount;

    /**
     * Stores each resolved view in its final field in the order given. localFieldCount goes
     * straight to ViewDataBinding.
     */
    protected SearchHintsBinding(Object bindingComponent, View root, int localFieldCount, ImageView searchIcon,
                                 ImageView clearIcon, RecyclerView hintList, EditText searchInput, ImageView voiceIcon,
                                 TextView resultCount) {
        super(bindingComponent, root, localFieldCount);
        this.searchIcon = searchIcon;
        this.clearIcon = clearIcon;
        this.hintList = hintList;
        this.searchInput = searchInput;
        this.voiceIcon = voiceIcon;
        this.resultCount = resultCount;
    }
}
