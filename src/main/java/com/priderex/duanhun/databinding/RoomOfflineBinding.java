/*
 * Binds a layout with five id-mapped views, one of them a ViewStub, and no variables. The
 * constructor wraps the stub in a ViewStubProxy and registers this binding as its container. Each
 * binding pass clears the dirty bit and, once the stub has been inflated into a binding layout,
 * also runs that nested binding's pending work.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.opensource.svgaplayer.SVGAImageView;

public class RoomOfflineBinding extends RoomBindingBase {

    @Nullable
    private static final IncludedLayouts includedLayoutsOffline;

    @Nullable
    private static final SparseIntArray viewIdSparseOffline;

    static {
        includedLayoutsOffline = null;
        viewIdSparseOffline = new SparseIntArray();
        viewIdSparseOffline.put(R.id.room_bg,1);
        viewIdSparseOffline.put(R.id.svga_image_view_bg,2);
        viewIdSparseOffline.put(R.id.tv_tip,3);
        viewIdSparseOffline.put(R.id.main_container,4);
        viewIdSparseOffline.put(R.id.vs_room_offline,5);

    }

    private long dirtyFlagsOffline;

    @NonNull
    private final RelativeLayout rootLayoutOffline;

    public RoomOfflineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 6 slots: the root at 0 and the ids at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayoutsOffline, viewIdSparseOffline));
    }

    private RoomOfflineBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0
                , (FrameLayout) objects[4]
                , (ImageView) objects[1]
                , (SVGAImageView) objects[2]
                , (TextView) objects[3]
                , new ViewStubProxy((ViewStub)objects[5])
        );
        this.dirtyFlagsOffline = -1L;

        this.rootLayoutOffline = (RelativeLayout) objects[0];
        this.rootLayoutOffline.setTag(null);
        // Registers this binding with the proxy, so the binding created when the stub inflates is
        // tied to this one.
        this.stubRoomOffline.setContainingBinding(this);

        setRootTag(root);
        invalidateAll();
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlagsOffline = 0;
        }
        // getBinding stays null until the stub inflates with a binding layout; after that, each
        // pass here also executes the nested binding's pending work.
        if (this.stubRoomOffline.getBinding() != null) {
            executeBindingsOn(this.stubRoomOffline.getBinding());
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlagsOffline != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit, and it keeps hasPendingBindings true until the next pass.
                dirtyFlagsOffline = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Returns true for every id but stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
