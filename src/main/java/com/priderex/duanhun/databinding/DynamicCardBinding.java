/*
 * Binds one background item to a card of nine mapped views: a picture, a name, a status text, a
 * status badge, a label badge and three views found by resource id. setBgInfo stores the item and
 * sets bit 1, and invalidateAll sets bit 2. executeBindings takes a locked snapshot of those bits,
 * derives the display values from the item and writes them to the views together. The status text
 * depends on the item's state. While status is 1 it shows a remaining-days message; otherwise it
 * shows one of two fixed strings chosen by isEnable().
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class DynamicCardBinding extends DynamicBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These three views carry ids rather than binding tags, so mapBindings places them in
        // slots 6, 7 and 8 through this id table.
        sViewsWithIds.put(R.id.iv_dynaic, 6);
        sViewsWithIds.put(R.id.tv_try_drive, 7);
        sViewsWithIds.put(R.id.view_select, 8);
    }

    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final ImageView dynamicImage;
    private long dirtyFlags = -1L;

    public DynamicCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots in all: 0 is the CardView root, 1 to 5 are tagged views, and 6 to 8 come from
        // the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DynamicCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots passed to the superclass, in order: 6, 3, 2, 0, 7, 8. Slots 1, 4 and 5 are kept in
        // this class's own fields below.
        super(bindingComponent, root, 0, (ImageView) bindings[6], (ImageView) bindings[3], (ImageView) bindings[2], (CardView) bindings[0], (ImageView) bindings[7], (View) bindings[8]);
        this.statusBadge.setTag(null);
        this.labelBadge.setTag(null);
        this.dynamicImage = (ImageView) bindings[1];
        this.dynamicImage.setTag(null);
        this.nameText = (TextView) bindings[4];
        this.nameText.setTag(null);
        this.statusText = (TextView) bindings[5];
        this.statusText.setTag(null);
        this.tryDriveIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setBgInfo(@Nullable BgInfo bgInfo) {
        this.bgInfo = bgInfo;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setBgInfo arriving mid-pass sets its bit
            // again and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BgInfo bgInfo = this.bgInfo;
        boolean bgInfoIsEnable = false;
        String bgInfoPic = null;
        String bgInfoName = null;
        int bgInfoLabelType = 0;
        String bgInfoStatusTextIsEnableGuoqiStatusTextResourcesGetStringRStringXiajia = null;
        String bgInfoStatusTextIsInUseStatusTextResourcesGetStringRStringSurplusBgInfoExpireDaysStatusTextResourcesGetStringRStringDay = null;
        boolean bgInfoIsInUse = false;
        int bgInfoComeFrom = 0;

        if ((dirtyFlags & 3L) != 0) {
            if (bgInfo != null) {
                bgInfoPic = bgInfo.getPic();
                bgInfoName = bgInfo.getName();
                // Status 1 counts as in use. It chooses the remaining-days text and, through
                // bgInfoIsEnable, which text branch is computed.
                bgInfoIsInUse = bgInfo.getStatus() == 1;
                bgInfoLabelType = bgInfo.getLabelType();
                bgInfoComeFrom = bgInfo.getComeFrom();
            }
            // bgInfoIsEnable first holds the in-use result only to choose bit 32 (in use) or bit
            // 16 (not in use). Under bit 16 it is recomputed from isEnable() below.
            bgInfoIsEnable = bgInfoIsInUse;
            boolean bgInfoCcomeFrom1 = bgInfoComeFrom == 1;
            if ((dirtyFlags & 3L) != 0) {
                if (bgInfoIsEnable) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            if ((dirtyFlags & 3L) != 0) {
                if (bgInfoCcomeFrom1) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }
            // The same int is reused as a visibility value: 8 is View.GONE and 0 is View.VISIBLE.
            // A comeFrom of 1 hides the status badge; any other value, including a null item,
            // shows it.
            bgInfoComeFrom = bgInfoCcomeFrom1 ? 8 : 0;
        }
        if ((dirtyFlags & 16L) != 0) {
            bgInfoIsEnable = (bgInfo != null ? bgInfo.isEnable() : 0) == 1;
        }
        if ((dirtyFlags & 32L) != 0) {
            int bgInfoExpireDays = bgInfo != null ? bgInfo.getExpireDays() : 0;
            // Example: expireDays 7 gives the surplus string, then "7", then the day string,
            // joined with no separator.
            bgInfoStatusTextIsInUseStatusTextResourcesGetStringRStringSurplusBgInfoExpireDaysStatusTextResourcesGetStringRStringDay = statusText.getResources().getString(R.string
                    .surplus)
                    + bgInfoExpireDays
                    + statusText.getResources().getString(R.string.day);
        }
        if ((dirtyFlags & 16L) != 0) {
            // Runs only when the item is not in use. isEnable() equal to 1 selects R.string.guoqi;
            // anything else, or a null item, selects R.string.xiajia.
            bgInfoStatusTextIsEnableGuoqiStatusTextResourcesGetStringRStringXiajia = statusText.getResources().getString(bgInfoIsEnable ? R.string.guoqi : R.string.xiajia);
        }

        if ((dirtyFlags & 3L) != 0) {
            this.statusBadge.setVisibility(bgInfoComeFrom);
            ViewAdapter.setLimiteType(this.labelBadge, bgInfoLabelType);
            ViewAdapter.setNomalUrl(this.dynamicImage, bgInfoPic);
            TextViewBindingAdapter.setText(this.nameText, bgInfoName);
            // With a null item the status is not 1, so bit 16 applies and the status text falls
            // back to the xiajia string.
            TextViewBindingAdapter.setText(this.statusText, bgInfoIsInUse ? bgInfoStatusTextIsInUseStatusTextResourcesGetStringRStringSurplusBgInfoExpireDaysStatusTextResourcesGetStringRStringDay :
                    bgInfoStatusTextIsEnableGuoqiStatusTextResourcesGetStringRStringXiajia);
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
        if (2 == variableId) {
            setBgInfo((BgInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
