/*
 * Declares the typed holder for the group management layout. Six views are exposed for direct use,
 * alongside two bindable variables, a click listener and a TeamInfo. The subclass puts the
 * listener on the clickable rows and the button, and copies the team name from TeamInfo into
 * teamNameText when bindings run. The getters return the last stored values. Static inflate and
 * bind overloads resolve to R.layout.activity_team_management, using DataBindingUtil's default
 * component when none is passed.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.team.bean.TeamInfo;

/**
 * Group management screen (activity_team_management).
 */
public abstract class ActivityTeamManagementBinding extends ViewDataBinding {
    /**
     * Views exposed for direct use. In the subclass, teamNameText receives the name, and the other
     * five are not written by the binding.
     */
    @NonNull
    public final LinearLayout creatorOnlyLayout;

    @NonNull
    public final TextView memberCountText;

    @NonNull
    public final CheckBox promtSwitch;

    @NonNull
    public final LinearLayout teamCreatorOnlyLayout;

    @NonNull
    public final LinearLayout teamOnlyLayout;

    @NonNull
    public final TextView teamNameText;

    @Bindable
    protected View.OnClickListener click;

    /**
     * The subclass reads only getName from it while binding.
     */
    @Bindable
    protected TeamInfo teamInfo;


    /**
     * Parameter order must match the casts in the subclass constructor, or views land in the wrong
     * fields or fail the cast.
     */
    protected ActivityTeamManagementBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout creatorOnlyLayout, TextView memberCountText, CheckBox promtSwitch, LinearLayout teamCreatorOnlyLayout, LinearLayout teamOnlyLayout, TextView teamNameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.creatorOnlyLayout = creatorOnlyLayout;
        this.memberCountText = memberCountText;
        this.promtSwitch = promtSwitch;
        this.teamCreatorOnlyLayout = teamCreatorOnlyLayout;
        this.teamOnlyLayout = teamOnlyLayout;
        this.teamNameText = teamNameText;
    }


    /**
     * A null listener removes the handlers from the bound rows and button on the next pass.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);


    @Nullable
    public View.OnClickListener getClick() {
        return click;
    }


    /**
     * The subclass stores the value and requests a rebind. A null TeamInfo clears the name text.
     */
    public abstract void setTeamInfo(@Nullable TeamInfo teamInfo);


    @Nullable
    public TeamInfo getTeamInfo() {
        return teamInfo;
    }


    @NonNull
    public static ActivityTeamManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTeamManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // The single path every inflate overload reaches. A null root with attachToRoot false
        // gives a detached tree.
        return ActivityTeamManagementBinding.<ActivityTeamManagementBinding>inflateInternal(inflater, R.layout.activity_team_management, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTeamManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTeamManagementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Resolves through ViewDataBinding.bind with this layout id, so view must be the root of an
     * inflated activity_team_management tree.
     */
    public static ActivityTeamManagementBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActivityTeamManagementBinding) bind(component, view, R.layout.activity_team_management);
    }
}
