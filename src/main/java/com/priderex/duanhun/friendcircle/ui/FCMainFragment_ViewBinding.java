/*
 * Binds a friend-circle fragment's views from an inflated layout into the fragment's fields and
 * sends every clickable view's click to the fragment's single onClick(View). The constructor must
 * run on the UI thread with the fragment's root view; unbind reverses it. Views that get a
 * listener are also kept in this object's fields, so unbind can detach those listeners after it
 * has cleared the fragment's view fields. Calling unbind a second time throws instead of silently
 * doing nothing.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.friendcircle.widget.FCWaveView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class FCMainFragment_ViewBinding implements Unbinder {
    private FCMainFragment target;
    /**
     * These eight fields hold only the views that received a click listener, and exist so unbind
     * can remove those listeners; views bound without a listener are written to the fragment and
     * not kept here.
     */
    private View shareCountView;
    private View shareView;
    private View commentCountView;
    private View commentView;
    private View likeView;
    private View avatarView;
    private View attentionView;
    private View findHimView;

    /**
     * Each required lookup throws if the id is missing from source or the view has the wrong type,
     * and its description string goes into that error message. So a layout change that drops or
     * retypes any of these ids fails here, at bind time, rather than later with a null field.
     */
    @UiThread
    public FCMainFragment_ViewBinding(final FCMainFragment target, View source) {
        this.target = target;
        target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", FCWaveView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", CircleImageView.class);
        // A view that is both a field and a click target is found once and then cast, so the field
        // and the listener refer to the same view object.
        View view = Utils.findRequiredView(source, R.id.tv_share_count, "field 'tvShareCount' and method 'onClick'");
        target.tvShareCount = Utils.castView(view, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
        this.shareCountView = view;
        // The debouncing listener lets one click through and ignores clicks that arrive before the
        // main thread has finished handling it. The click is passed on as the view itself, so the
        // fragment's onClick must tell the eight sources apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view2, R.id.iv_share, "field 'ivShare'", ImageButton.class);
        this.shareView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount' and method 'onClick'");
        target.tvCommentCount = Utils.castView(view3, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        this.commentCountView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClick'");
        target.ivComment = Utils.castView(view4, R.id.iv_comment, "field 'ivComment'", ImageButton.class);
        this.commentView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only the like button is clickable; the like count next to it is bound as a plain
        // TextView with no listener, unlike the share and comment counts.
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
        View view5 = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onClick'");
        target.ivLike = Utils.castView(view5, R.id.iv_like, "field 'ivLike'", ImageButton.class);
        this.likeView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view6 = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
        target.ivAvatar = Utils.castView(view6, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        this.avatarView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        View view7 = Utils.findRequiredView(source, R.id.iv_attention, "field 'ivAttention' and method 'onClick'");
        target.ivAttention = Utils.castView(view7, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        this.attentionView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivLikeAnim = Utils.findRequiredViewAsType(source, R.id.iv_like_anim, "field 'ivLikeAnim'", ImageView.class);
        View view8 = Utils.findRequiredView(source, R.id.iv_find_him, "field 'ivFindHim' and method 'onClick'");
        target.ivFindHim = Utils.castView(view8, R.id.iv_find_him, "field 'ivFindHim'", ImageView.class);
        this.findHimView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivBlurBg = Utils.findRequiredViewAsType(source, R.id.iv_blur_bg, "field 'ivBlurBg'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.danmakuView = Utils.findRequiredViewAsType(source, R.id.danmaku_view, "field 'danmakuView'", DanmakuView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * Subclasses that override this must call it, because it is the only place the stored
     * listeners are detached.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind has already run, because the constructor always sets it and
        // only this method clears it.
        FCMainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding forgets the fragment first, so any later unbind call fails at the check
        // above even if the steps below were interrupted.
        this.target = null;
        target.waveView = null;
        target.ivCover = null;
        target.tvShareCount = null;
        target.ivShare = null;
        target.tvCommentCount = null;
        target.ivComment = null;
        target.tvLikeCount = null;
        target.ivLike = null;
        target.tvContent = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.ivAttention = null;
        target.ivLikeAnim = null;
        target.ivFindHim = null;
        target.ivBlurBg = null;
        target.ivPlay = null;
        target.danmakuView = null;
        target.progressBar = null;
        // Removing each listener drops the anonymous listener's reference to the fragment, so the
        // views no longer keep the fragment reachable after unbinding.
        this.shareCountView.setOnClickListener(null);
        this.shareCountView = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
        this.commentCountView.setOnClickListener(null);
        this.commentCountView = null;
        this.commentView.setOnClickListener(null);
        this.commentView = null;
        this.likeView.setOnClickListener(null);
        this.likeView = null;
        this.avatarView.setOnClickListener(null);
        this.avatarView = null;
        this.attentionView.setOnClickListener(null);
        this.attentionView = null;
        this.findHimView.setOnClickListener(null);
        this.findHimView = null;
    }
}
