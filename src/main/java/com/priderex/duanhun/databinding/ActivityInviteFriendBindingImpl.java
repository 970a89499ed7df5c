/*
 * Concrete binding for the invite layout: the constructor maps four id-tagged TextViews into
 * private fields and marks all bindings dirty. setClick, or setVariable with id 5, sets a dirty
 * bit and requests a rebind. executeBindings then gives the same listener to all four views at
 * once, so a single handler serves every share target.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;

/**
 * Binds layout activity_invite_friend; its views are found by id.
 */
public class ActivityInviteFriendBindingImpl extends ActivityInviteFriendBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These fill slots 1 to 4 of the bindings array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_weixin, 1);
        sViewsWithIds.put(R.id.tv_weixinpy, 2);
        sViewsWithIds.put(R.id.tv_qq, 3);
        sViewsWithIds.put(R.id.tv_qq_zone, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final TextView tvWeixin;

    @NonNull
    private final TextView tvWeixinpy;

    @NonNull
    private final TextView tvQq;

    @NonNull
    private final TextView tvQqZone;

    private long mDirtyFlags = -1L;


    public ActivityInviteFriendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityInviteFriendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; the four share targets stay private and are reached only through
        // the listener.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvWeixin = (TextView) bindings[1];
        this.tvWeixinpy = (TextView) bindings[2];
        this.tvQq = (TextView) bindings[3];
        this.tvQqZone = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Id 5 is the one setClick reports through notifyPropertyChanged; any other id returns
        // false, so callers can tell the variable was not taken.
        if (5 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        synchronized (this) {
            // Bit 0x1 flags a listener change and is set under the same lock that executeBindings
            // clears under.
            mDirtyFlags |= 0x1L;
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
            // Reading and zeroing under one lock means a setClick racing this call leaves its bit
            // for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x3 covers both the listener bit and the full-rebind bit: after construction the
        // flags are 0x2 and after setClick alone they are 0x1, and either one passes.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null click is passed through as well, which removes the listeners from all four
            // views.
            this.tvWeixin.setOnClickListener(click);
            this.tvWeixinpy.setOnClickListener(click);
            this.tvQq.setOnClickListener(click);
            this.tvQqZone.setOnClickListener(click);
        }
    }
}
