/*
 * Finds the invite reward screen's views by id and passes the marquee and share-code field to the
 * base class. It keeps eight clickable views itself and sets the shared click listener on them.
 * Dirty bit 0x1 tracks the listener, 0x2 a full invalidate and 0x4 the RedPacketInfo.
 * executeBindings copies and clears all of them under the lock but acts only on 0x1 and 0x2.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.coorchice.library.SuperTextView;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.priderex.duanhun.ui.widget.marqueeview.RecordMarqueeView;

/**
 * Binds layout wallet_fragment_redbag; its views are found by id.
 */
public class RedbagBindingImpl extends RedbagBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 and 2 go to the base class and slots 3 to 10 to this class's own fields; slot 0
        // is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.record_marquee, 1);
        sViewsWithIds.put(R.id.tv_share_code, 2);
        sViewsWithIds.put(R.id.img_withdraw, 3);
        sViewsWithIds.put(R.id.rly_people, 4);
        sViewsWithIds.put(R.id.rly_red_method, 5);
        sViewsWithIds.put(R.id.rly_red_rank, 6);
        sViewsWithIds.put(R.id.rly_red_rule, 7);
        sViewsWithIds.put(R.id.rly_share_bonus, 8);
        sViewsWithIds.put(R.id.stv_share, 9);
        sViewsWithIds.put(R.id.tv_copy, 10);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final ImageView imgWithdraw;

    @NonNull
    private final RelativeLayout rlyPeople;

    @NonNull
    private final RelativeLayout rlyRedMethod;

    @NonNull
    private final RelativeLayout rlyRedRank;

    @NonNull
    private final RelativeLayout rlyRedRule;

    @NonNull
    private final RelativeLayout rlyShareBonus;

    @NonNull
    private final SuperTextView stvShare;

    @NonNull
    private final TextView tvCopy;

    private long mDirtyFlags = -1L;


    public RedbagBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private RedbagBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecordMarqueeView) bindings[1]
                , (EditText) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imgWithdraw = (ImageView) bindings[3];
        this.rlyPeople = (RelativeLayout) bindings[4];
        this.rlyRedMethod = (RelativeLayout) bindings[5];
        this.rlyRedRank = (RelativeLayout) bindings[6];
        this.rlyRedRule = (RelativeLayout) bindings[7];
        this.rlyShareBonus = (RelativeLayout) bindings[8];
        this.stvShare = (SuperTextView) bindings[9];
        this.tvCopy = (TextView) bindings[10];
        setRootTag(root);
        // Queues the first pass so the eight views get the current listener, which is null until
        // setClick runs.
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
        // Only id 5 is accepted, the click id that setClick also notifies; a RedPacketInfo must be
        // set with setRedPacketInfo directly.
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
            // Set under the lock executeBindings uses to read and clear the flags, so a change
            // made during a pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    @Override
    public void setRedPacketInfo(@Nullable RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
        synchronized (this) {
            // A separate bit from the listener's, so setting the info never by itself selects the
            // listener block below.
            mDirtyFlags |= 0x4L;
        }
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
        // 0x3 is the listener bit plus the invalidate bit. For example, after setRedPacketInfo
        // alone the flags are 0x4 and 0x4 & 0x3 = 0, so no listener is reassigned; invalidateAll's
        // 0x2 gives 2 and rewires all eight views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imgWithdraw.setOnClickListener(click);
            this.rlyPeople.setOnClickListener(click);
            this.rlyRedMethod.setOnClickListener(click);
            this.rlyRedRank.setOnClickListener(click);
            this.rlyRedRule.setOnClickListener(click);
            this.rlyShareBonus.setOnClickListener(click);
            this.stvShare.setOnClickListener(click);
            this.tvCopy.setOnClickListener(click);
        }
    }
}
