/*
 * Binds one user row: a UserInfo supplies the avatar, a formatted ID line, a gender icon, two
 * level images and the nickname. setUserInfo stores the user, sets bit 0 and notifies id 19;
 * invalidateAll, called by the constructor, sets bit 1. executeBindings snapshots and clears the
 * flags, derives every value when either bit is on, then pushes them to the six views through the
 * image and text adapters. A null user falls back to ID 0, the women icon and null strings rather
 * than failing.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public class ListItemRoomBlackBinding extends UserItemBindingBase {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdSparse = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    // bit 0: userInfo changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;

    static {
        // Only slot 7 is reached by id; slots 1 to 6 are the views whose tags the constructor
        // clears, and slot 0 is the root.
        viewIdSparse.put(R.id.remove_operation, 7);
    }

    public ListItemRoomBlackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdSparse));
    }

    private ListItemRoomBlackBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Indices must match the slot numbers of the layout and the argument order of the
        // superclass constructor; the casts fail at runtime if a slot holds another view type.
        super(bindingComponent, root, 0, (CircleImageView) views[1], (TextView) views[6], (ImageView) views[5], (ImageView) views[3], (ImageView) views[4], (TextView) views[2], (TextView) views[7]);
        this.avatarImage.setTag((Object) null);
        this.idText.setTag((Object) null);
        this.charmImage.setTag((Object) null);
        this.genderImage.setTag((Object) null);
        this.experImage.setTag((Object) null);
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag((Object) null);
        this.nickText.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserInfo currentUser = this.userInfo;
        String userIdText;
        Drawable genderDrawable;
        String experUrl;
        String avatar;
        String nick;
        String charmUrl;
        if ((pendingFlags & 3) != 0) {
            long erbanNo;
            int gender;
            UserLevelVo userLevelVo;
            if (currentUser != null) {
                avatar = currentUser.getAvatar();
                erbanNo = currentUser.getErbanNo();
                gender = currentUser.getGender();
                userLevelVo = currentUser.getUserLevelVo();
                nick = currentUser.getNick();
            } else {
                erbanNo = 0;
                nick = null;
                avatar = null;
                gender = 0;
                userLevelVo = null;
            }
            // Formats the R.string.me_user_id resource with the ID number boxed as a Long; with a
            // null user the number is 0.
            userIdText = String.format(this.idText.getResources().getString(R.string.me_user_id), new Object[]{Long.valueOf(erbanNo)});
            // Only gender 1 counts as male; 0, 2 or any other value, including the 0 from a null
            // user, picks icon_women.
            boolean isMale = gender == 1;
            if ((pendingFlags & 3) != 0) {
                pendingFlags |= isMale ? 8 : 4;
            }
            // Both level URLs come from the nested UserLevelVo; if it is null, both level images
            // get a null URL.
            if (userLevelVo != null) {
                experUrl = userLevelVo.getExperUrl();
                charmUrl = userLevelVo.getCharmUrl();
            } else {
                experUrl = null;
                charmUrl = null;
            }
            // Resolved with the gender view's own context through AppCompatResources, so the
            // drawable follows that view's theme.
            genderDrawable = AppCompatResources.getDrawable(this.genderImage.getContext(), isMale ? R.drawable.icon_man : R.drawable.icon_women);
        } else {
            charmUrl = null;
            userIdText = null;
            genderDrawable = null;
            experUrl = null;
            nick = null;
            avatar = null;
        }
        // Same mask as the block above, so the six views are written only when their values were
        // just derived.
        if ((pendingFlags & 3) != 0) {
            ViewAdapter.setAvatarUrl(this.avatarImage, avatar);
            TextViewBindingAdapter.setText(this.idText, userIdText);
            ViewAdapter.setNomalUrl(this.charmImage, charmUrl);
            ImageViewBindingAdapter.setImageDrawable(this.genderImage, genderDrawable);
            ViewAdapter.setNomalUrl(this.experImage, experUrl);
            TextViewBindingAdapter.setText(this.nickText, nick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 19 is accepted, the same id setUserInfo notifies; anything else returns false
        // without touching the user.
        if (19 != variableId) {
            return false;
        }
        setUserInfo((UserInfo) variable);
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping a pending bit 0, but bit 1 alone still passes the
            // mask in executeBindings.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
