/*
 * Finds the send lucky money screen's views by id, passes seventeen of them to the base class and
 * keeps three more besides the root. It then wires the one shared click listener onto ten of them.
 * setClick stores the listener and sets dirty bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings, which the library runs later on a rebind, copies and clears the flags under the
 * lock and reassigns the listeners when either bit is set.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;

/**
 * Binds layout activity_lucky_money_send; its views are found by id.
 */
public class LuckyMoneySendBindingImpl extends LuckyMoneySendBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root, so the
        // ids fill slots 1 to 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_ready_to_send, 1);
        sViewsWithIds.put(R.id.btn_room_lucky_money, 2);
        sViewsWithIds.put(R.id.btn_service_lucky_money, 3);
        sViewsWithIds.put(R.id.et_amount, 4);
        sViewsWithIds.put(R.id.et_greeting, 5);
        sViewsWithIds.put(R.id.et_lucky_money_count, 6);
        sViewsWithIds.put(R.id.iv_all_service_lucky_01, 7);
        sViewsWithIds.put(R.id.iv_all_service_lucky_02, 8);
        sViewsWithIds.put(R.id.iv_all_service_lucky_03, 9);
        sViewsWithIds.put(R.id.layout_room_lucky_money, 10);
        sViewsWithIds.put(R.id.layout_service_lucky_money, 11);
        sViewsWithIds.put(R.id.tv_all_service_lucky_money_greeting, 12);
        sViewsWithIds.put(R.id.tv_amount_hint, 13);
        sViewsWithIds.put(R.id.tv_count_hint, 14);
        sViewsWithIds.put(R.id.tv_greeting_count, 15);
        sViewsWithIds.put(R.id.tv_tips, 16);
        sViewsWithIds.put(R.id.tv_wallet_balance, 17);
        sViewsWithIds.put(R.id.btn_cancel, 18);
        sViewsWithIds.put(R.id.btn_ok, 19);
        sViewsWithIds.put(R.id.tv_count_limit, 20);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final TextView btnCancel;

    @NonNull
    private final TextView btnOk;

    @NonNull
    private final TextView tvCountLimit;

    /**
     * Bit 0x1 means the listener changed and bit 0x2 means everything must be rebound; the -1
     * start value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;


    public LuckyMoneySendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root at index 0 plus the 20 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    /**
     * A local field count of zero means this layout observes no Observable values, which is why
     * onFieldChange can always return false.
     */
    private LuckyMoneySendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (EditText) bindings[4]
                , (EditText) bindings[5]
                , (EditText) bindings[6]
                , (ImageView) bindings[7]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
                , (TextView) bindings[17]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag the library put on the root during inflation; setRootTag then tags the
        // root with this binding so a later lookup on that view finds it.
        this.mboundView0.setTag(null);
        this.btnCancel = (TextView) bindings[18];
        this.btnOk = (TextView) bindings[19];
        this.tvCountLimit = (TextView) bindings[20];
        setRootTag(root);
        // Queues the first binding pass, so the listener reaches the views even if setClick is
        // never called (it is then null).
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
        // Id 5 is the click variable, the same id passed to notifyPropertyChanged; returning false
        // for other ids tells the caller the variable was not handled.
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
            // Updated under the same lock executeBindings uses to read and clear the flags, so a
            // change made during a pass is kept for the next one.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers both the listener bit and the invalidateAll bit. For example, after setClick
        // the flags are 0x1 and 0x1 & 0x3 = 1, so all ten views get the new listener, or lose it
        // if it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnCancel.setOnClickListener(click);
            this.btnOk.setOnClickListener(click);
            this.btnReadyToSend.setOnClickListener(click);
            this.btnRoomLuckyMoney.setOnClickListener(click);
            this.btnServiceLuckyMoney.setOnClickListener(click);
            this.ivAllServiceLucky01.setOnClickListener(click);
            this.ivAllServiceLucky02.setOnClickListener(click);
            this.ivAllServiceLucky03.setOnClickListener(click);
            this.tvAllServiceLuckyMoneyGreeting.setOnClickListener(click);
            this.tvCountLimit.setOnClickListener(click);
        }
    }
}
