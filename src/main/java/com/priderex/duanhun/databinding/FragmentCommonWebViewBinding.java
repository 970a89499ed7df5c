/*
 * Wraps a layout whose only view is a WebView at its root, and binds no data to it. The one-slot
 * array holds the WebView in slot 0, no id table is needed, and executeBindings only clears the
 * flags that invalidateAll sets.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

public class FragmentCommonWebViewBinding extends WebViewBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdSparse = null;
    // bit 0: full rebind requested
    private long dirtyFlags = -1L;

    public FragmentCommonWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdSparse));
    }

    private FragmentCommonWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // views[0] is the root itself, so the WebView field and the root are the same view.
        super(bindingComponent, root, 0, (WebView) views[0]);
        this.webView.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id without storing anything or requesting a rebind.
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
            // Once executeBindings has run, the flags are 0 and hasPendingBindings returns false
            // until this is called again.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
