/*
 * Adds the views of a user row and a bindable UserInfo on top of ListItemFriendBinding. The
 * constructor hands ivAvatar to the superclass constructor, keeps it in this class's own ivAvatar
 * field as well, and stores the other five views. UserInfoBinding2 fills these fields from its
 * mapped array and binds the nickname.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public abstract class UserInfoBaseBinding extends ListItemFriendBinding {

    // views
    @NonNull
    public final RelativeLayout rlContainer;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TagsView tagsView;
    @NonNull
    public final TextView tvSend;
    @NonNull
    public final TextView tvUserDesc;
    @NonNull
    public final TextView tvNick;

    // variables
    @Bindable
    protected UserInfo mUserInfo;

    protected UserInfoBaseBinding(Object bindingComponent,
                                  View root,
                                  int localFieldCount,
                                  RelativeLayout rlContainer,
                                  ImageView ivAvatar,
                                  TagsView tagsView,
                                  TextView tvSend,
                                  TextView tvUserDesc,
                                  TextView tvNick) {
        // ivAvatar is the only view passed up, and the superclass receives the same instance this
        // class stores next.
        super(bindingComponent, root, localFieldCount, ivAvatar);
        this.rlContainer = rlContainer;
        this.ivAvatar = ivAvatar;
        this.tagsView = tagsView;
        this.tvSend = tvSend;
        this.tvUserDesc = tvUserDesc;
        this.tvNick = tvNick;
    }
}
