/*
 * Binds a layout with no bound variables. mapBindings finds the root and nine views by id, and the
 * private constructor casts them into RecordBindingBase's fields. A binding pass does nothing but
 * clear the dirty bit, so the class exists to give typed access to the views. setVariable and
 * onFieldChange have no variable or observable field to act on.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;

public class RecordActivityBinding extends RecordBindingBase {

    @Nullable
    private static final IncludedLayouts includedLayoutsRecord;

    /**
     * Ids fill slots 1 to 9 and slot 0 holds the root, so mapBindings is asked for 10 slots.
     */
    @Nullable
    private static final SparseIntArray viewIdSparseRecord;

    static {
        includedLayoutsRecord = null;
        viewIdSparseRecord = new SparseIntArray();
        viewIdSparseRecord.put(R.id.img_back,1);
        viewIdSparseRecord.put(R.id.ll_record,2);
        viewIdSparseRecord.put(R.id.tv_state,3);
        viewIdSparseRecord.put(R.id.fl_record,4);
        viewIdSparseRecord.put(R.id.iv_record,5);
        viewIdSparseRecord.put(R.id.iv_record_save,6);
        viewIdSparseRecord.put(R.id.iv_try_listen,7);
        viewIdSparseRecord.put(R.id.iv_retry_record,8);
        viewIdSparseRecord.put(R.id.tv_chronometer,9);

    }

    private long dirtyFlagsRecord;

    @NonNull
    private final RelativeLayout rootLayoutRecord;

    public RecordActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayoutsRecord, viewIdSparseRecord));
    }

    private RecordActivityBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Casts follow RecordBindingBase's parameter order; for example, slot 4, R.id.fl_record,
        // becomes frameRecord.
        super(bindingComponent, root, 0
                , (FrameLayout) objects[4]
                , (ImageView) objects[1]
                , (ImageView) objects[5]
                , (ImageView) objects[6]
                , (ImageView) objects[8]
                , (ImageView) objects[7]
                , (LinearLayout) objects[2]
                , (Chronometer) objects[9]
                , (TextView) objects[3]
        );
        // invalidateAll below replaces this with 0x1.
        this.dirtyFlagsRecord = -1L;

        this.rootLayoutRecord = (RelativeLayout) objects[0];
        // Only the root carries a binding tag to clear, because every other view was found by id.
        this.rootLayoutRecord.setTag(null);

        setRootTag(root);
        invalidateAll();
    }



    /**
     * No view depends on data, so a pass only clears the pending bit, which makes
     * hasPendingBindings return false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlagsRecord = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlagsRecord != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setting 0x1 and requesting a rebind keeps hasPendingBindings true until the empty pass runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlagsRecord = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Returns true for every id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
