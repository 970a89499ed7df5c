/*
 * Gives typed access to the user row in list_item_room_black: the avatar, nickname, charm, gender
 * and experience icons, and id text, plus the remove button through RoomBlackItemBinding. It also
 * holds the bindable userInfo variable, which getUserInfo returns. The inflate and bind overloads
 * work as in the superclass but name this type and pass the same layout id; those without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * User row of the room blacklist (list_item_room_black): avatar, nick, level icons, id and remove button.
 */
public abstract class UserItemBindingBase extends RoomBlackItemBinding {
    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final TextView nickText;

    @NonNull
    public final ImageView charmImage;

    @NonNull
    public final ImageView genderImage;

    @NonNull
    public final ImageView experImage;

    @NonNull
    public final TextView idText;

    /**
     * No setter is declared in this class; the field stays null until a subclass assigns it.
     */
    @Bindable
    protected UserInfo userInfo;


    /**
     * removeButton goes to RoomBlackItemBinding first, then the six user views are stored as
     * finals.
     */
    protected UserItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, CircleImageView avatarImage, TextView nickText, ImageView charmImage, ImageView genderImage, ImageView experImage, TextView idText, TextView removeButton) {
        super(_bindingComponent, _root, _localFieldCount, removeButton);
        this.avatarImage = avatarImage;
        this.nickText = nickText;
        this.charmImage = charmImage;
        this.genderImage = genderImage;
        this.experImage = experImage;
        this.idText = idText;
    }


    @Nullable
    public UserInfo getUserInfo() {
        // Null until the variable is set, as @Nullable states.
        return userInfo;
    }


    @NonNull
    public static UserItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UserItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // Uses the same list_item_room_black id as RoomBlackItemBinding, and the result is also a
        // RoomBlackItemBinding by inheritance.
        return UserItemBindingBase.<UserItemBindingBase>inflateInternal(inflater, R.layout.list_item_room_black, root, attachToRoot, component);
    }

    @NonNull
    public static UserItemBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Detached: there is no parent and attachToRoot is false.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static UserItemBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static UserItemBindingBase bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Casts to this type, so the view's binding must be this class or a subclass of it.
        return (UserItemBindingBase) bind(component, view, R.layout.list_item_room_black);
    }
}
