/*
 * Binds a UserInfo's nickname into tvNick. setUserInfo stores the user, sets bit 0x1 in
 * mDirtyFlags and requests a rebind; invalidateAll sets 0x2. When either bit is set,
 * executeBindings reads the nickname and writes it to tvNick. The other views are only held as
 * references for callers.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public class UserInfoBinding2 extends UserInfoBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Four views are found by id at indexes 2 to 5 of a 6-slot array; the root and tvNick fill
        // indexes 0 and 1 from their layout tags.
        sViewsWithIds.put(R.id.imageView, 2);
        sViewsWithIds.put(R.id.tags_view, 3);
        sViewsWithIds.put(R.id.tv_user_desc, 4);
        sViewsWithIds.put(R.id.tv_send, 5);
    }

    private long mDirtyFlags = -1L;

    public UserInfoBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private UserInfoBinding2(DataBindingComponent bindingComponent,
                             View root,
                             Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (RelativeLayout) bindings[0],
                (ImageView) bindings[2],
                (TagsView) bindings[3],
                (TextView) bindings[5],
                (TextView) bindings[4],
                (TextView) bindings[1]);
        // Tags are cleared only on the two views that were not found by id.
        this.rlContainer.setTag(null);
        this.tvNick.setTag(null);
        setRootTag(root);
        // Marks the whole binding dirty so tvNick is set on the first pass, even before
        // setUserInfo is called.
        invalidateAll();
    }

    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.mUserInfo = userInfo;
        synchronized (this) {
            // Locked because executeBindings reads and clears the same flags under this monitor.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing here means a setUserInfo call during this pass leaves a new bit and
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserInfo userInfo = mUserInfo;
        String userInfoNick = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null user leaves userInfoNick null, so tvNick is given null text instead of
            // keeping the previous nickname.
            if (userInfo != null) {
                // read userInfo.nick
                userInfoNick = userInfo.getNick();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvNick, userInfoNick);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 19 matches the id setUserInfo reports; any other id returns false.
        if (19 == variableId) {
            setUserInfo((UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so there is no field change to react to.
        return false;
    }

}
