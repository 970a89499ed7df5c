/*
 * Holds references to the six views of a headwear item and one bindable HeadWearInfo variable. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding, then
 * stores each view. Because the fields are final, a subclass must pass every view at construction.
 * No setter or binding logic is declared here, so filling the views from mHeadWearInfo is left to
 * subclasses.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class HeadWearBaseBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected HeadWearInfo mHeadWearInfo;

    // views
    @NonNull
    public final ImageView ivHeadWear;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final RelativeLayout rlContainer;
    @NonNull
    public final SVGAImageView svgaHeadWear;
    @NonNull
    public final TextView tvName;
    /**
     * Typed as a plain View, so any view class from the layout fits here.
     */
    @NonNull
    public final View viewLine;

    protected HeadWearBaseBinding(Object bindingComponent,
                                  View root,
                                  int localFieldCount,
                                  ImageView ivHeadWear,
                                  LinearLayout llContainer,
                                  RelativeLayout rlContainer,
                                  SVGAImageView svgaHeadWear,
                                  TextView tvName,
                                  View viewLine) {
        super(bindingComponent, root, localFieldCount);
        this.ivHeadWear = ivHeadWear;
        this.llContainer = llContainer;
        this.rlContainer = rlContainer;
        this.svgaHeadWear = svgaHeadWear;
        this.tvName = tvName;
        this.viewLine = viewLine;
    }
}
