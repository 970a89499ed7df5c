/*
 * Connects the login layout to one click listener. The constructor casts the nineteen views
 * located by mapBindings into fields, and invalidateAll queues a first pass. setClick stores the
 * listener, sets bit 0x2 and requests a rebind. executeBindings snapshots and clears the mask
 * under the lock and, when bit 0x1 or 0x2 is set, hands the same listener to ten views, including
 * four held privately here. No observable fields are registered, so only these two bits trigger
 * work.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.coorchice.library.SuperTextView;
import com.minebex.xinyue.R;

/**
 * Binds layout activity_login2; its views are found by id.
 */
public class ActivityLogin2BindingImpl extends ActivityLogin2Binding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 14 feed the superclass constructor in this order and slots 15 to 18 the
        // private fields. Slot 0 is the root, giving the 19 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cb_agreement, 1);
        sViewsWithIds.put(R.id.iv_clear_password, 2);
        sViewsWithIds.put(R.id.iv_clear_phone, 3);
        sViewsWithIds.put(R.id.et_code, 4);
        sViewsWithIds.put(R.id.ll_code, 5);
        sViewsWithIds.put(R.id.iv_eyes, 6);
        sViewsWithIds.put(R.id.tv_forgetPwd, 7);
        sViewsWithIds.put(R.id.stv_login, 8);
        sViewsWithIds.put(R.id.view_login_mask, 9);
        sViewsWithIds.put(R.id.tv_login_type, 10);
        sViewsWithIds.put(R.id.et_password, 11);
        sViewsWithIds.put(R.id.ll_password, 12);
        sViewsWithIds.put(R.id.et_phone, 13);
        sViewsWithIds.put(R.id.tv_send_code, 14);
        sViewsWithIds.put(R.id.iv_qq_login, 15);
        sViewsWithIds.put(R.id.iv_wechat_login, 16);
        sViewsWithIds.put(R.id.tv_agreement3, 17);
        sViewsWithIds.put(R.id.tv_agreement4, 18);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final ImageView ivQqLogin;

    @NonNull
    private final ImageView ivWechatLogin;

    @NonNull
    private final TextView tvAgreement3;

    @NonNull
    private final TextView tvAgreement4;

    /**
     * Bit 0x1 is the full refresh set by invalidateAll and 0x2 a new listener. The initial -1 is
     * replaced in the constructor.
     */
    private long mDirtyFlags = -1L;


    public ActivityLogin2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ActivityLogin2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed up because nothing in this layout is observed, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (CheckBox) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (EditText) bindings[4]
                , (LinearLayout) bindings[5]
                , (ImageView) bindings[6]
                , (TextView) bindings[7]
                , (SuperTextView) bindings[8]
                , (View) bindings[9]
                , (TextView) bindings[10]
                , (EditText) bindings[11]
                , (LinearLayout) bindings[12]
                , (EditText) bindings[13]
                , (TextView) bindings[14]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivQqLogin = (ImageView) bindings[15];
        this.ivWechatLogin = (ImageView) bindings[16];
        this.tvAgreement3 = (TextView) bindings[17];
        this.tvAgreement4 = (TextView) bindings[18];
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Every id returns false, so the listener reaches this binding through setClick rather
        // than through the generic variable path.
        variableSet = false;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void setClick(@Nullable View.OnClickListener click) {
        this.mClick = click;
        synchronized (this) {
            // ORed under the lock so that a pending full-refresh bit survives.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all ten views get the same instance even if setClick runs during the pass;
        // that later call sets its own bit for another pass.
        View.OnClickListener click = mClick;
        // Example: invalidateAll leaves 0x1 and setClick then adds 0x2, giving 0x3. Either bit
        // passes the mask, so a single pass sets the listener once on each view.
        if ((dirtyFlags & 0x3L) != 0) {
            this.clearPasswordButton.setOnClickListener(click);
            this.clearPhoneButton.setOnClickListener(click);
            this.eyesImageView.setOnClickListener(click);
            this.forgetPwdTextView.setOnClickListener(click);
            this.loginButton.setOnClickListener(click);
            this.loginTypeTextView.setOnClickListener(click);
            this.ivQqLogin.setOnClickListener(click);
            this.ivWechatLogin.setOnClickListener(click);
            this.tvAgreement3.setOnClickListener(click);
            this.tvAgreement4.setOnClickListener(click);
        }
    }
}
