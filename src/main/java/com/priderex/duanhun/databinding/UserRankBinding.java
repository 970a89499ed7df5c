/*
 * Binds a UserRankInfo to a rank item. The ranking type goes to viewDivider and stvRank through
 * ViewAdapter.setHeadBg and setRankBg, and the avatar URL goes to ivAvatar through setAvatarUrl.
 * setUserRankInfo sets bit 0x1 in mDirtyFlags and requests a rebind; invalidateAll sets 0x2, and
 * executeBindings makes the three adapter calls when either bit is set. All four views are
 * private, so callers reach them only through these bindings.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;

public class UserRankBinding extends UserRankBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null means no view is looked up by id, so mapBindings finds all four views by their layout
     * tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final FrameLayout frameLayout;
    @NonNull
    private final View viewDivider;
    @NonNull
    private final ImageView ivAvatar;
    @NonNull
    private final SuperTextView stvRank;
    private long mDirtyFlags = -1L;

    public UserRankBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count, and the constructor reads slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private UserRankBinding(DataBindingComponent bindingComponent,
                            View root,
                            Object[] bindings) {
        super(bindingComponent,
                root,
                0);
        this.frameLayout = (FrameLayout) bindings[0];
        // Each tag is cleared right after the view is taken from the array, once it has served to
        // locate that view.
        this.frameLayout.setTag(null);
        this.viewDivider = (View) bindings[1];
        this.viewDivider.setTag(null);
        this.ivAvatar = (ImageView) bindings[2];
        this.ivAvatar.setTag(null);
        this.stvRank = (SuperTextView) bindings[3];
        this.stvRank.setTag(null);
        setRootTag(root);
        // Forces one full pass so the adapters run even if setUserRankInfo is never called.
        invalidateAll();
    }

    public void setUserRankInfo(@Nullable UserRankInfo userRankInfo) {
        this.mUserRankInfo = userRankInfo;
        synchronized (this) {
            // Guarded by the same lock executeBindings uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserRankInfo userRankInfo = mUserRankInfo;
        String avatar = null;
        String rankingType = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null info leaves both strings null, and those nulls are still passed to the three
            // ViewAdapter calls.
            if (userRankInfo != null) {
                // read userRankInfo.rankingType
                rankingType = userRankInfo.getRankingType();
                // read userRankInfo.avatar
                avatar = userRankInfo.getAvatar();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // rankingType feeds two adapters, so one change updates both viewDivider and stvRank
            // in the same pass.
            ViewAdapter.setHeadBg(this.viewDivider, rankingType);
            ViewAdapter.setAvatarUrl(this.ivAvatar, avatar);
            ViewAdapter.setRankBg(this.stvRank, rankingType);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is enough, because executeBindings tests only the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 17 matches the id setUserRankInfo reports; any other id returns false and sets nothing.
        if (17 == variableId) {
            setUserRankInfo((UserRankInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so there is nothing to react to.
        return false;
    }

}
