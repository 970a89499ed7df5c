/*
 * Binds MsgFragment's annotated view fields to the inflated layout and sends clicks on four entry
 * views to onViewClicked through debouncing listeners. The constructor does all lookups at once,
 * throwing if a required view is missing or of the wrong type. unbind clears the fragment's fields
 * and detaches the listeners, and can run only once.
 */
package com.priderex.duanhun.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;

public class MsgFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind and used as the marker that bindings were already cleared.
     */
    private MsgFragment target;

    /**
     * These click views are kept only so unbind can remove their listeners.
     */
    private View viewAtMe;
    private View viewFriends;
    private View viewLike;
    private View viewComment;

    @UiThread
    public MsgFragment_ViewBinding(final MsgFragment target, View source) {
        this.target = target;

        View view;
        // The quoted string names the field in the exception raised when the view is missing or
        // has the wrong type.
        target.stvLikeMsgCount = Utils.findRequiredViewAsType(source, R.id.stv_like_msg_count, "field 'stvLikeMsgCount'", SuperTextView.class);
        target.stvAtMsgCount = Utils.findRequiredViewAsType(source, R.id.stv_at_msg_count, "field 'stvAtMsgCount'", SuperTextView.class);
        target.stvCommentMsgCount = Utils.findRequiredViewAsType(source, R.id.stv_comment_msg_count, "field 'stvCommentMsgCount'", SuperTextView.class);
        target.cl_public_chat  =  Utils.findRequiredView(source, R.id.cl_public_chat, "field 'cl_public_chat'");
        view = Utils.findRequiredView(source, R.id.tv_friends, "method 'onViewClicked'");
        viewFriends = view;
        // The debouncing listener drops clicks that follow another too quickly, so a double tap
        // opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_like, "method 'onViewClicked'");
        viewLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_at_me, "method 'onViewClicked'");
        viewAtMe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
        viewComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgFragment target = this.target;
        // A second call throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stvLikeMsgCount = null;
        target.stvAtMsgCount = null;
        target.stvCommentMsgCount = null;
        target.cl_public_chat =null;

        // Removing listeners stops a late click from reaching a fragment whose views are already
        // gone.
        viewFriends.setOnClickListener(null);
        viewFriends = null;
        viewLike.setOnClickListener(null);
        viewLike = null;
        viewAtMe.setOnClickListener(null);
        viewAtMe = null;
        viewComment.setOnClickListener(null);
        viewComment = null;
    }
}
