/*
 * Holds the views of a screen with a toolbar, a tab indicator over a pager, a bottom price bar and
 * a view stub, and binds no variables of its own. The constructor maps an eleven-slot array, wraps
 * the stub in a ViewStubProxy and links the proxy back to this binding. executeBindings only
 * clears the flags and, once the stub has been inflated, runs the pending bindings of the inflated
 * layout's binding.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public class ActivityMyDecorationBinding extends MainTabBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdSparse = new SparseIntArray();
    @NonNull
    private final RelativeLayout rootLayout;
    // bit 0: full rebind requested
    private long dirtyFlags = -1L;

    static {
        // Slots 1 to 10 are reached by id; slot 0 is the root layout, which the constructor reads
        // separately.
        viewIdSparse.put(R.id.toolbar, 1);
        viewIdSparse.put(R.id.iv_back, 2);
        viewIdSparse.put(R.id.tv_title, 3);
        viewIdSparse.put(R.id.view_indicator, 4);
        viewIdSparse.put(R.id.viewpager, 5);
        viewIdSparse.put(R.id.ll_bottom, 6);
        viewIdSparse.put(R.id.tv_price, 7);
        viewIdSparse.put(R.id.tv_day, 8);
        viewIdSparse.put(R.id.tv_buy, 9);
        viewIdSparse.put(R.id.vs_car_detail, 10);
    }

    public ActivityMyDecorationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIdSparse));
    }

    private ActivityMyDecorationBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // The stub is wrapped here rather than stored raw, so later inflation goes through the
        // proxy that executeBindings queries.
        super(bindingComponent, root, 0, (ImageView) views[2], (LinearLayout) views[6], (Toolbar) views[1], (TextView) views[9], (TextView) views[8], (TextView) views[7], (TextView) views[3], (MagicIndicator) views[4], (ViewPager) views[5], new ViewStubProxy((ViewStub) views[10]));
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag((Object) null);
        // Done before invalidateAll, so the proxy knows its containing binding before the first
        // executeBindings runs.
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // getBinding stays null until the stub is inflated, so before that this method does
        // nothing but clear the flags.
        if (this.viewStub.getBinding() != null) {
            executeBindingsOn(this.viewStub.getBinding());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, though nothing is stored and no rebind is requested.
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough here because executeBindings checks no flag; any nonzero
            // value only makes hasPendingBindings report true.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
