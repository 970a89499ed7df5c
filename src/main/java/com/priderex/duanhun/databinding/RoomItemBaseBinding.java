/*
 * Holds the RecyclerView of a room row and a @Bindable HomeRoom that a subclass such as
 * RoomItemBinding sets; the constructor only stores the view after base setup.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;

import com.priderex.xchat_android_core.home.bean.HomeRoom;

public abstract class RoomItemBaseBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    // variables
    @Bindable
    protected HomeRoom room;

    protected RoomItemBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.support.v7.widget.RecyclerView recyclerView
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
