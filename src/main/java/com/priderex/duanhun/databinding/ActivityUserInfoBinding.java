/*
 * Declares the typed view handles and bindable values for the user info layout, and the static
 * methods that create a binding for it. Both inflate and bind end in the data binding library,
 * which builds the concrete subclass for R.layout.activity_user_info and returns it as this type.
 * Callers reach views through the public final fields and push data through the abstract setters.
 * The subclass stores each value in the protected fields below and refreshes the views on its next
 * binding pass. The getters only return the last value set, so each one is null until its setter
 * runs.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.ObservableScrollView;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * User info screen (activity_user_info).
 */
public abstract class ActivityUserInfoBinding extends ViewDataBinding {
    /**
     * The constructor fills each public view field once from the subclass's id lookup, and no
     * field is reassigned, so callers can keep these references for the life of the binding.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivNewUser;

    @NonNull
    public final ImageView ivPlayAudio;

    @NonNull
    public final LinearLayout llUserTag;

    @NonNull
    public final RecyclerView rvCar;

    @NonNull
    public final RecyclerView rvGiftWall;

    @NonNull
    public final RecyclerView rvMagicWall;

    @NonNull
    public final RecyclerView rvPhoto;

    @NonNull
    public final RecyclerView rvRank;

    @NonNull
    public final ObservableScrollView scrollView;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final TextView tvAge;

    @NonNull
    public final TextView tvNoPhoto;

    @NonNull
    public final TextView tvNoRank;

    @NonNull
    public final TextView tvTitleNick;

    @NonNull
    public final LinearLayout userRoom;

    @NonNull
    public final TextView userRoomTip;

    @NonNull
    public final LinearLayout userWhere;

    @NonNull
    public final TextView userWhereTip;

    /**
     * A nested binding for the included family section, so that part's views are reached through
     * this object instead of through fields here.
     */
    @NonNull
    public final LayoutUserInfoFamilyBinding includeFamily;

    /**
     * The bindable values are written by the subclass setters. Assigning one directly would not
     * mark it dirty, so no view would update.
     */
    @Bindable
    protected View.OnClickListener click;

    @Bindable
    protected Integer giftCount;

    @Bindable
    protected Integer magicCount;

    @Bindable
    protected Boolean isMyself;

    @Bindable
    protected Boolean isPraised;

    @Bindable
    protected UserInfo userInfo;


    /**
     * The argument order must match the subclass call, which passes views from fixed id slots.
     * Swapping two arguments of the same type would still compile but would bind the wrong view.
     */
    protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, ImageView ivEdit, ImageView ivMore, ImageView ivNewUser, ImageView ivPlayAudio, LinearLayout llUserTag, RecyclerView rvCar, RecyclerView rvGiftWall, RecyclerView rvMagicWall, RecyclerView rvPhoto, RecyclerView rvRank, ObservableScrollView scrollView, RelativeLayout titleBar, TextView tvAge, TextView tvNoPhoto, TextView tvNoRank, TextView tvTitleNick, LinearLayout userRoom, TextView userRoomTip, LinearLayout userWhere, TextView userWhereTip, LayoutUserInfoFamilyBinding includeFamily) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivEdit = ivEdit;
        this.ivMore = ivMore;
        this.ivNewUser = ivNewUser;
        this.ivPlayAudio = ivPlayAudio;
        this.llUserTag = llUserTag;
        this.rvCar = rvCar;
        this.rvGiftWall = rvGiftWall;
        this.rvMagicWall = rvMagicWall;
        this.rvPhoto = rvPhoto;
        this.rvRank = rvRank;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.tvAge = tvAge;
        this.tvNoPhoto = tvNoPhoto;
        this.tvNoRank = tvNoRank;
        this.tvTitleNick = tvTitleNick;
        this.userRoom = userRoom;
        this.userRoomTip = userRoomTip;
        this.userWhere = userWhere;
        this.userWhereTip = userWhereTip;
        this.includeFamily = includeFamily;
    }


    public abstract void setClick(@Nullable View.OnClickListener click);


    @Nullable
    public View.OnClickListener getClick() {
        return click;
    }


    public abstract void setGiftCount(@Nullable Integer giftCount);


    @Nullable
    public Integer getGiftCount() {
        return giftCount;
    }


    public abstract void setMagicCount(@Nullable Integer magicCount);


    @Nullable
    public Integer getMagicCount() {
        return magicCount;
    }


    public abstract void setIsMyself(@Nullable Boolean isMyself);


    @Nullable
    public Boolean getIsMyself() {
        return isMyself;
    }


    public abstract void setIsPraised(@Nullable Boolean isPraised);


    @Nullable
    public Boolean getIsPraised() {
        return isPraised;
    }


    /**
     * Every setter accepts null. When the subclass renders, it treats a null count as 0 and a null
     * flag as false.
     */
    public abstract void setUserInfo(@Nullable UserInfo userInfo);


    @Nullable
    public UserInfo getUserInfo() {
        return userInfo;
    }


    /**
     * With attachToRoot false, root only supplies layout params, and the caller must add getRoot()
     * to a parent itself.
     */
    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // Every inflate overload ends here. inflateInternal inflates this layout and returns the
        // generated subclass typed as this base.
        return ActivityUserInfoBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, root, attachToRoot, component);
    }

    /**
     * There is no parent and nothing is attached, so the returned root gets no layout params from
     * a container.
     */
    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUserInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view is expected to be the root of activity_user_info, the layout id passed here. The
     * result is cast to this type, and this overload is not marked non-null.
     */
    public static ActivityUserInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActivityUserInfoBinding) bind(component, view, R.layout.activity_user_info);
    }
}
