/*
 * Locates the seven child views of a lucky money member row by id and offers them as public final
 * fields. Nothing is bound from data: setVariable returns false for every id, onFieldChange
 * observes nothing, and executeBindings does no more than reset the dirty flag. Callers are
 * expected to set avatar, name, time stamp, amount, coin name and the luckiest marker through
 * those fields.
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
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

/**
 * Binds layout item_lucky_money_member_list; its views are found by id.
 */
public class ItemLuckyMoneyMemberListBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers match the constructor's bindings[] reads; slot 0 is reserved for the root
        // LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_timestamp, 3);
        sViewsWithIds.put(R.id.tv_member_amount, 4);
        sViewsWithIds.put(R.id.tv_coin_name, 5);
        sViewsWithIds.put(R.id.tv_luckiest, 6);
        sViewsWithIds.put(R.id.diver, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final HeadImageView ivAvatar;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvTimestamp;

    @NonNull
    public final TextView tvMemberAmount;

    @NonNull
    public final TextView tvCoinName;

    @NonNull
    public final TextView tvLuckiest;

    @NonNull
    public final View diver;

    private long mDirtyFlags = -1L;


    public ItemLuckyMoneyMemberListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots, since diver sits at index 7, the highest one used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemLuckyMoneyMemberListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings used, so setRootTag can mark the root with this
        // binding.
        this.mboundView0.setTag(null);
        this.ivAvatar = (HeadImageView) bindings[1];
        this.tvName = (TextView) bindings[2];
        this.tvTimestamp = (TextView) bindings[3];
        this.tvMemberAmount = (TextView) bindings[4];
        this.tvCoinName = (TextView) bindings[5];
        // tvLuckiest is only looked up here; its visibility and text are left to the code holding
        // the binding.
        this.tvLuckiest = (TextView) bindings[6];
        this.diver = (View) bindings[7];
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only bit, so hasPendingBindings reads true until the next pass clears it.
            mDirtyFlags = 0x1L;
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
        // Every variable id is rejected, because this row declares no variables.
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
            // The snapshot is taken only to clear the flag under the lock; it is not used
            // afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
