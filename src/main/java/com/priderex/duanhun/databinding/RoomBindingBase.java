/*
 * Holds the views of a room background layout for its generated subclass: four plain views and a
 * ViewStubProxy for a stub that may not be inflated yet. The constructor passes the binding
 * component, root and field count to ViewDataBinding, then stores each reference once.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

public abstract class RoomBindingBase extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameRoomBg;

    @NonNull
    public final ImageView imageRoomBg;

    @NonNull
    public final SVGAImageView svgaBackground;

    @NonNull
    public final TextView textRoomTip;

    /**
     * Wraps a ViewStub whose inflated view and binding exist only after inflation, so callers must
     * check them before use.
     */
    @NonNull
    public final ViewStubProxy stubRoomOffline;

    protected RoomBindingBase(Object bindingComponent, View root, int localFieldCount
        , FrameLayout frameRoomBg
        , ImageView imageRoomBg
        , SVGAImageView svgaBackground
        , TextView textRoomTip
        , ViewStubProxy stubRoomOffline
    ) {
        super(bindingComponent, root, localFieldCount);
        this.frameRoomBg = frameRoomBg;
        this.imageRoomBg = imageRoomBg;
        this.svgaBackground = svgaBackground;
        this.textRoomTip = textRoomTip;
        this.stubRoomOffline = stubRoomOffline;
    }
}
