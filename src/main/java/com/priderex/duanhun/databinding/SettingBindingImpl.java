/*
 * Concrete binding for activity_setting. It maps 28 views by id plus the root, passes 27 of them
 * to SettingsBaseBinding, keeps the logout button itself, and binds one click listener variable.
 * setClickListener, or setVariable, stores the listener and marks bit 0x1, while invalidateAll
 * marks bit 0x2. After requestRebind, executeBindings attaches that one listener to item1Layout
 * through item7Layout and to the logout button, and a null listener is set on all eight the same
 * way.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.duanhun.base.TitleBar;

/**
 * Binds layout activity_setting; its views are found by id.
 */
public class SettingBindingImpl extends SettingsBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The values are slots in the mapBindings array and match the order of the super
        // constructor's arguments; slot 28, the logout button, is kept in this class instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_setting_back, 1);
        sViewsWithIds.put(R.id.tv_setting_title, 2);
        sViewsWithIds.put(R.id.iv_setting_left, 3);
        sViewsWithIds.put(R.id.iv_setting_right, 4);
        sViewsWithIds.put(R.id.rly_login_pwd, 5);
        sViewsWithIds.put(R.id.rly_pay_pwd, 6);
        sViewsWithIds.put(R.id.rly_binder, 7);
        sViewsWithIds.put(R.id.rly_alipay_binder, 8);
        sViewsWithIds.put(R.id.rly_lab, 9);
        sViewsWithIds.put(R.id.rly_content, 10);
        sViewsWithIds.put(R.id.rly_community_norms, 11);
        sViewsWithIds.put(R.id.rly_setting_item8, 12);
        sViewsWithIds.put(R.id.rly_setting_item9, 13);
        sViewsWithIds.put(R.id.rly_setting_item10, 14);
        sViewsWithIds.put(R.id.rly_setting_item11, 15);
        sViewsWithIds.put(R.id.rly_setting_item12, 16);
        sViewsWithIds.put(R.id.iv_setting_avatar, 17);
        sViewsWithIds.put(R.id.iv_setting_icon, 18);
        sViewsWithIds.put(R.id.title_bar, 19);
        sViewsWithIds.put(R.id.tv_setting_name, 20);
        sViewsWithIds.put(R.id.tv_setting_value, 21);
        sViewsWithIds.put(R.id.tv_setting_label1, 22);
        sViewsWithIds.put(R.id.tv_setting_label2, 23);
        sViewsWithIds.put(R.id.tv_setting_label3, 24);
        sViewsWithIds.put(R.id.tv_setting_label4, 25);
        sViewsWithIds.put(R.id.tv_setting_label5, 26);
        sViewsWithIds.put(R.id.tv_setting_label6, 27);
        sViewsWithIds.put(R.id.btn_login_out, 28);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Held here so executeBindings can give it the same click listener as the item rows.
     */
    @NonNull
    private final Button btnLoginOut;

    /**
     * All bits stay set until the first executeBindings; the constructor's invalidateAll narrows
     * the value to 0x2.
     */
    private long mDirtyFlags = -1L;


    public SettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 slots: the root at 0 and ids 1 to 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private SettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[6]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[10]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[12]
                , (RelativeLayout) bindings[13]
                , (RelativeLayout) bindings[14]
                , (RelativeLayout) bindings[15]
                , (RelativeLayout) bindings[16]
                , (ImageView) bindings[17]
                , (ImageView) bindings[18]
                , (TitleBar) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (TextView) bindings[22]
                , (TextView) bindings[23]
                , (TextView) bindings[24]
                , (TextView) bindings[25]
                , (TextView) bindings[26]
                , (TextView) bindings[27]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 28 is cast to Button, so the layout must declare a Button for btn_login_out.
        this.btnLoginOut = (Button) bindings[28];
        setRootTag(root);
        // Bit 0x2 makes the first executeBindings attach the current clickListener to all eight
        // views, even if setClickListener is never called.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, separate from the listener's 0x1; the check in
            // executeBindings covers both (0x3).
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
        // Only variable id 5 is accepted, and a value that is not a View.OnClickListener throws
        // ClassCastException here; any other id returns false.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // The field is stored before the flag is set, so the executeBindings this triggers reads
        // the new listener.
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 5, the same id setVariable accepts, then schedules
        // executeBindings.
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
            // Read and clear under the lock; a change that arrives after this sets a flag again
            // and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Either bit triggers this. For example, a setClickListener after the first bind leaves
        // 0x1, and 0x1 & 0x3 is nonzero, so all eight views get the new listener, a null one
        // included.
        if ((dirtyFlags & 0x3L) != 0) {
            this.item1Layout.setOnClickListener(clickListener);
            this.item2Layout.setOnClickListener(clickListener);
            this.item3Layout.setOnClickListener(clickListener);
            this.item4Layout.setOnClickListener(clickListener);
            this.item5Layout.setOnClickListener(clickListener);
            this.item6Layout.setOnClickListener(clickListener);
            this.item7Layout.setOnClickListener(clickListener);
            this.btnLoginOut.setOnClickListener(clickListener);
        }
    }
}
