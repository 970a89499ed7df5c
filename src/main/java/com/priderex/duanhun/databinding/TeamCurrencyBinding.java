/*
 * Holds three text views for a team currency layout under a LinearLayout root. It accepts a click
 * listener for variable id 5 and stores it in the inherited field. Its binding pass only clears
 * the dirty flags and writes to no view.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;

public class TeamCurrencyBinding extends TextActionBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These ids place the three text views in slots 1 to 3; slot 0 is the tagged root.
        sViewsWithIds.put(R.id.tv_team_currency_weekly_bill, 1);
        sViewsWithIds.put(R.id.tv_team_currency_balance, 2);
        sViewsWithIds.put(R.id.tv_team_currency_income, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public TeamCurrencyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TeamCurrencyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives slot 2, then slot 3, then slot 1, so its constructor order
        // differs from the order of the id table.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only assigns the field: no dirty bit is set and no rebind is requested.
     */
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void executeBindings() {
        // Nothing is read or applied here, so the listener stored by setClickListener is not
        // attached to any view in this class.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 5 is accepted; any other id returns false and the value is ignored.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
