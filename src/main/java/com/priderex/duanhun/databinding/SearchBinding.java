/*
 * Concrete binding for activity_public_chat_hall_search_friends. It maps six views by id plus the
 * root layout, hands the six to SearchHintsBinding in slot order, and binds no variables. The
 * constructor tags the root and requests one rebind. executeBindings only resets the dirty flags,
 * so the views are driven entirely by the code that holds the binding.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;

/**
 * Binds layout activity_public_chat_hall_search_friends; its views are found by id.
 */
public class SearchBinding extends SearchHintsBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each value is the view's slot in the mapBindings array and fixes its position in the
        // super call: back 1, clear 2, list 3, edit 4, voice 5, search text 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_clear_text, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.search_edit, 4);
        sViewsWithIds.put(R.id.iv_search_voice, 5);
        sViewsWithIds.put(R.id.tv_search, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * All bits stay set until the first executeBindings, so hasPendingBindings is true right after
     * construction.
     */
    private long mDirtyFlags = -1L;


    public SearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root at 0 and the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the view types in the layout; if a type changes in the XML without
        // a change here, this line fails with ClassCastException.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (RecyclerView) bindings[3]
                , (EditText) bindings[4]
                , (ImageView) bindings[5]
                , (TextView) bindings[6]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, which only clears the flags.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind is still due.
            return mDirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The layout declares no variables, so every id returns false.
        variableSet = false;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and clear under the lock; nothing in this layout depends on the flags.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
