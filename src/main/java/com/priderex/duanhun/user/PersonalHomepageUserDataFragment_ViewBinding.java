/*
 * Wires the views of PersonalHomepageUserDataFragment's inflated layout into that fragment's
 * fields, and later clears them. The constructor looks up each id inside source and assigns the
 * result to the matching field on target. Utils.findRequiredView and findRequiredViewAsType fail
 * when the id is absent or the view has another class. The binding keeps target only between
 * construction and unbind, and unbind is meant to be called once.
 */
package com.priderex.duanhun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.RoundedImageView;

public class PersonalHomepageUserDataFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private PersonalHomepageUserDataFragment target;

    @UiThread
    public PersonalHomepageUserDataFragment_ViewBinding(PersonalHomepageUserDataFragment target, View source) {
        this.target = target;

        // Bound as a plain View with no class check, unlike every other field here, so any view
        // type with this id is accepted.
        target.mPhotoDataLayout = Utils.findRequiredView(source, R.id.view_album, "field 'mPhotoDataLayout'");
        target.mPhotoNoDataHint = Utils.findRequiredViewAsType(source, R.id.photo_tv_no_data_hint, "field 'mPhotoNoDataHint'", TextView.class);
        target.mPhotoRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_recycler_view, "field 'mPhotoRecyclerView'", RecyclerView.class);
        target.mPhotoUserDesc = Utils.findRequiredViewAsType(source, R.id.photo_tv_userDesc, "field 'mPhotoUserDesc'", TextView.class);
        target.tvRoomName =  Utils.findRequiredViewAsType(source,R.id.tv_title,"field 'tvRoomName'",TextView.class);
        target.tvRoomId =  Utils.findRequiredViewAsType(source,R.id.tv_id,"field 'tvRoomId'",TextView.class);
        target.tvMyRoom =  Utils.findRequiredViewAsType(source,R.id.tv_mine_room,"field 'tvMyRoom'",TextView.class);
        target.imgRoomCover =  Utils.findRequiredViewAsType(source,R.id.img_cover,"field 'imgRoomCover'",RoundedImageView.class);
        target.imgJoinRoom =  Utils.findRequiredViewAsType(source,R.id.img_join_room,"field 'imgJoinRoom'", ImageView.class);
        target.createJoinRoom =  Utils.findRequiredViewAsType(source,R.id.img_create_room,"field 'createJoinRoom'",ImageView.class);
        target.imgModifySignature =  Utils.findRequiredViewAsType(source,R.id.img_modify_signature,"field 'imgModifySignature'",ImageView.class);
        target.groupUserRoom =  Utils.findRequiredViewAsType(source,R.id.group_my_room,"field 'groupUserRoom'", Group.class);
        target.imgOnlineAnim =  Utils.findRequiredViewAsType(source,R.id.img_online_anim,"field 'imgOnlineAnim'", ImageView.class);
        target.tvLiveTIps =  Utils.findRequiredViewAsType(source,R.id.tv_live_tips,"field 'tvLiveTIps'", TextView.class);
        target.groupUserInRoom =  Utils.findRequiredViewAsType(source,R.id.group_in_room,"field 'groupUserInRoom'", Group.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalHomepageUserDataFragment target = this.target;
        // A second call finds target already null and throws, because the field is nulled before
        // the views are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the fifteen fields assigned in the constructor is reset here, so the fragment
        // keeps no view references after unbinding. Any field added to the constructor needs a
        // matching line in this list.
        target.mPhotoDataLayout = null;
        target.mPhotoNoDataHint = null;
        target.mPhotoRecyclerView = null;
        target.mPhotoUserDesc = null;
        target.tvRoomName = null;

        target.tvRoomId =null;
        target.tvMyRoom =null;
        target.imgRoomCover = null;
        target.imgJoinRoom = null;
        target.createJoinRoom =null;
        target.imgModifySignature =null;
        target.groupUserRoom =null;
        target.imgOnlineAnim =null;
        target.tvLiveTIps =null;
        target.groupUserInRoom =null;
    }
}
