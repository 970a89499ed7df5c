/*
 * Fills the profile info fragment's view fields from an inflated root view, and clears them again.
 * The constructor looks up each id in source and casts the view. ButterKnife's
 * findRequiredViewAsType throws IllegalStateException, naming the field, when an id is absent or
 * the view has another type, so the layout must contain all nineteen views. unbind nulls the same
 * fields and may be called only once.
 */
package com.priderex.duanhun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.priderex.duanhun.ui.widget.colorcardview.CardView;

public class PersonalHomepageUserInfoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind treats null as the sign that the bindings were already cleared.
     */
    private PersonalHomepageUserInfoFragment target;

    /**
     * Must run on the main thread, after source has been inflated with every id used below.
     */
    @UiThread
    public PersonalHomepageUserInfoFragment_ViewBinding(PersonalHomepageUserInfoFragment target, View source) {
        this.target = target;

        // Photo block: its layout, description, list and empty-state hint.
        target.mPhotoDataLayout = Utils.findRequiredViewAsType(source, R.id.photo_data_layout, "field 'mPhotoDataLayout'", FrameLayout.class);
        target.mPhotoUserDesc = Utils.findRequiredViewAsType(source, R.id.photo_user_desc, "field 'mPhotoUserDesc'", TextView.class);
        target.mPhotoRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_recycler_view, "field 'mPhotoRecyclerView'", RecyclerView.class);
        target.mPhotoNoDataHint = Utils.findRequiredViewAsType(source, R.id.photo_no_data_hint, "field 'mPhotoNoDataHint'", TextView.class);
        // Family card: the container is the app's own colorcardview CardView, so the layout must
        // use that class.
        target.mFamilyContainer = Utils.findRequiredViewAsType(source, R.id.family_container, "field 'mFamilyContainer'", CardView.class);
        target.mFamilyImage = Utils.findRequiredViewAsType(source, R.id.family_image, "field 'mFamilyImage'", RoundedImageView.class);
        target.mFamilyName = Utils.findRequiredViewAsType(source, R.id.family_name, "field 'mFamilyName'", TextView.class);
        target.mFamilyInfo = Utils.findRequiredViewAsType(source, R.id.family_info, "field 'mFamilyInfo'", TextView.class);
        // Rank list, its empty hint and the container around them.
        target.mRankRecyclerView = Utils.findRequiredViewAsType(source, R.id.rank_recycler_view, "field 'mRankRecyclerView'", RecyclerView.class);
        target.mRankNoDataHint = Utils.findRequiredViewAsType(source, R.id.rank_no_data_hint, "field 'mRankNoDataHint'", TextView.class);
        target.mRankContainer = Utils.findRequiredViewAsType(source, R.id.rank_list_container, "field 'mRankContainer'", LinearLayout.class);
        // Gift block: its count, list and empty hint.
        target.mGiftNum = Utils.findRequiredViewAsType(source, R.id.gift_num, "field 'mGiftNum'", TextView.class);
        target.mGiftRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_recycler_view, "field 'mGiftRecyclerView'", RecyclerView.class);
        target.mGiftNoDataHint = Utils.findRequiredViewAsType(source, R.id.gift_no_data_hint, "field 'mGiftNoDataHint'", TextView.class);
        // Car list and its item layout; no empty hint is bound for the car block.
        target.mCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_recycler_view, "field 'mCarRecyclerView'", RecyclerView.class);
        target.mCarLayout = Utils.findRequiredViewAsType(source, R.id.car_item_layout, "field 'mCarLayout'", LinearLayout.class);
        // Magic block: its list, count and empty hint.
        target.mMagicRecyclerView = Utils.findRequiredViewAsType(source, R.id.magic_recycler_view, "field 'mMagicRecyclerView'", RecyclerView.class);
        target.mMagicNum = Utils.findRequiredViewAsType(source, R.id.magic_num, "field 'mMagicNum'", TextView.class);
        target.mMagicNoDataHint = Utils.findRequiredViewAsType(source, R.id.magic_no_data_hint, "field 'mMagicNoDataHint'", TextView.class);
    }

    /**
     * Subclasses that override unbind must call this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        PersonalHomepageUserInfoFragment target = this.target;
        // A second unbind fails fast instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is copied to a local first, so the fields below can still be cleared through
        // it after the binding's own reference is gone.
        this.target = null;

        // Drops every view reference, so the fragment holds none of these views once unbound and
        // the fields read null afterwards.
        target.mPhotoDataLayout = null;
        target.mPhotoUserDesc = null;
        target.mPhotoRecyclerView = null;
        target.mPhotoNoDataHint = null;
        target.mFamilyContainer = null;
        target.mFamilyImage = null;
        target.mFamilyName = null;
        target.mFamilyInfo = null;
        target.mRankRecyclerView = null;
        target.mRankNoDataHint = null;
        target.mRankContainer = null;
        target.mGiftNum = null;
        target.mGiftRecyclerView = null;
        target.mGiftNoDataHint = null;
        target.mCarRecyclerView = null;
        target.mCarLayout = null;
        target.mMagicRecyclerView = null;
        target.mMagicNum = null;
        target.mMagicNoDataHint = null;
    }
}
