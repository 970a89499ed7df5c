/*
 * Binds and releases the six view fields of a TagsView for ButterKnife, which finds this class by
 * name when TagsView calls ButterKnife.bind(this).
 */
package com.priderex.duanhun.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;

public class TagsView_ViewBinding implements Unbinder {
    private TagsView target;

    @UiThread
    public TagsView_ViewBinding(TagsView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing from the
        // inflated layout or the view has another type.
        target.ivOfficial = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'ivOfficial'", ImageView.class);
        target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
        target.ivUserLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_level, "field 'ivUserLevel'", ImageView.class);
        target.ivUserCharmLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_charm_level, "field 'ivUserCharmLevel'", ImageView.class);
        target.llTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTags'", LinearLayout.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", SuperTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagsView target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the TagsView fields are null, so any of its setters called later throws
        // NullPointerException.
        target.ivOfficial = null;
        target.ivNewUser = null;
        target.ivUserLevel = null;
        target.ivUserCharmLevel = null;
        target.llTags = null;
        target.tvGender = null;
    }
}
