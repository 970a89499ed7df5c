/*
 * Base binding for a layout with a background image over a recycler list. It only keeps the two
 * view references a concrete subclass passes in, and it declares no bindable variables.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final ImageView bgImage;
    @NonNull
    public final RecyclerView listView;

    protected ImageRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView bgImage, RecyclerView listView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgImage = bgImage;
        this.listView = listView;
    }

}
