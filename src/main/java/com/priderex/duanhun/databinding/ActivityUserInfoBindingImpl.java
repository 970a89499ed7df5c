/*
 * Concrete binding for the user info screen. It looks up every view by id once, then copies the
 * six bindable values onto views in a deferred pass. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears the flags under the
 * same lock and updates only the views whose bit is set, or all of them when the full-refresh bit
 * 0x40 is set. The bits are 0x1 click, 0x2 giftCount, 0x4 magicCount, 0x8 isMyself, 0x10 isPraised
 * and 0x20 userInfo.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.ObservableScrollView;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * Binds layout activity_user_info; its views are found by id.
 */
public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding {

    /**
     * No include is resolved through the library. include_family is mapped as a plain view in slot
     * 22 and wrapped by hand in the constructor.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array, with the root in slot 0. Slots 1 to
        // 22 go to the base class and 23 to 32 to the private fields below, so the size passed to
        // mapBindings must stay 33.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_edit, 2);
        sViewsWithIds.put(R.id.iv_more, 3);
        sViewsWithIds.put(R.id.iv_new_user, 4);
        sViewsWithIds.put(R.id.iv_play_audio, 5);
        sViewsWithIds.put(R.id.ll_user_tag, 6);
        sViewsWithIds.put(R.id.rv_car, 7);
        sViewsWithIds.put(R.id.rv_gift_wall, 8);
        sViewsWithIds.put(R.id.rv_magic_wall, 9);
        sViewsWithIds.put(R.id.rv_photo, 10);
        sViewsWithIds.put(R.id.rv_rank, 11);
        sViewsWithIds.put(R.id.scroll_view, 12);
        sViewsWithIds.put(R.id.title_bar, 13);
        sViewsWithIds.put(R.id.tv_age, 14);
        sViewsWithIds.put(R.id.tv_no_photo, 15);
        sViewsWithIds.put(R.id.tv_no_rank, 16);
        sViewsWithIds.put(R.id.tv_title_nick, 17);
        sViewsWithIds.put(R.id.user_room, 18);
        sViewsWithIds.put(R.id.user_room_tip, 19);
        sViewsWithIds.put(R.id.user_where, 20);
        sViewsWithIds.put(R.id.user_where_tip, 21);
        sViewsWithIds.put(R.id.include_family, 22);
        sViewsWithIds.put(R.id.attention_layout, 23);
        sViewsWithIds.put(R.id.already_attention_layout, 24);
        sViewsWithIds.put(R.id.lly_attention, 25);
        sViewsWithIds.put(R.id.lly_fans, 26);
        sViewsWithIds.put(R.id.send_msg_layout, 27);
        sViewsWithIds.put(R.id.tv_black, 28);
        sViewsWithIds.put(R.id.user_info_rank_layout, 29);
        sViewsWithIds.put(R.id.tv_gift_count, 30);
        sViewsWithIds.put(R.id.tv_magic_count, 31);
        sViewsWithIds.put(R.id.tv_nick, 32);
    }

    /**
     * These views are used only by this class. They receive the shared click listener, visibility
     * changes or text, but have no public field.
     */
    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final LinearLayout attentionLayout;

    @NonNull
    private final LinearLayout alreadyAttentionLayout;

    @NonNull
    private final LinearLayout llyAttention;

    @NonNull
    private final LinearLayout llyFans;

    @NonNull
    private final LinearLayout sendMsgLayout;

    @NonNull
    private final TextView tvBlack;

    @NonNull
    private final LinearLayout userInfoRankLayout;

    @NonNull
    private final TextView giftCountText;

    @NonNull
    private final TextView magicCountText;

    @NonNull
    private final TextView nickText;

    /**
     * Starts with every bit set. The constructor then narrows it to the full-refresh bit through
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;


    public ActivityUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    /**
     * The casts depend on the slot numbers in sViewsWithIds. If a view's type in the layout
     * differs from its cast here, construction throws ClassCastException.
     */
    private ActivityUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[6]
                , (RecyclerView) bindings[7]
                , (RecyclerView) bindings[8]
                , (RecyclerView) bindings[9]
                , (RecyclerView) bindings[10]
                , (RecyclerView) bindings[11]
                , (ObservableScrollView) bindings[12]
                , (RelativeLayout) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
                , (TextView) bindings[17]
                , (LinearLayout) bindings[18]
                , (TextView) bindings[19]
                , (LinearLayout) bindings[20]
                , (TextView) bindings[21]
                , new LayoutUserInfoFamilyBindingImpl(bindingComponent, (View) bindings[22]));
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag on the root view. setRootTag below then stores this binding on the
        // root so it can be looked up from the view later.
        this.mboundView0.setTag(null);
        this.attentionLayout = (LinearLayout) bindings[23];
        this.alreadyAttentionLayout = (LinearLayout) bindings[24];
        this.llyAttention = (LinearLayout) bindings[25];
        this.llyFans = (LinearLayout) bindings[26];
        this.sendMsgLayout = (LinearLayout) bindings[27];
        this.tvBlack = (TextView) bindings[28];
        this.userInfoRankLayout = (LinearLayout) bindings[29];
        this.giftCountText = (TextView) bindings[30];
        this.magicCountText = (TextView) bindings[31];
        this.nickText = (TextView) bindings[32];
        setRootTag(root);
        // Marks everything dirty so that the first pass writes every view, including values that
        // are still null.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x40, so this single bit makes each branch
            // run.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first pass, and again after any setter,
            // until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only two ids are accepted: 5, which is also the id sent on click changes, and 19, sent
        // on userInfo changes. Any other id returns false, so the counts and flags must be set
        // through their own setters.
        if (5 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else if (19 == variableId) {
            setUserInfo((UserInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Only click and userInfo notify observers of this binding. The other setters only mark
        // themselves dirty.
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    @Override
    public void setGiftCount(@Nullable Integer giftCount) {
        this.giftCount = giftCount;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }


    @Override
    public void setMagicCount(@Nullable Integer magicCount) {
        this.magicCount = magicCount;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }


    @Override
    public void setIsMyself(@Nullable Boolean isMyself) {
        this.isMyself = isMyself;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }


    @Override
    public void setIsPraised(@Nullable Boolean isPraised) {
        this.isPraised = isPraised;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }


    @Override
    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // The flags are read and zeroed inside the lock. A setter that runs meanwhile sets its bit
        // for the next pass instead of losing it.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Twelve views share one listener, so the listener must tell them apart by the clicked
        // view. Passing null removes the handler from all twelve.
        if ((dirtyFlags & 0x41L) != 0) {
            this.ivBack.setOnClickListener(click);
            this.ivEdit.setOnClickListener(click);
            this.ivPlayAudio.setOnClickListener(click);
            this.userRoom.setOnClickListener(click);
            this.userWhere.setOnClickListener(click);
            this.attentionLayout.setOnClickListener(click);
            this.alreadyAttentionLayout.setOnClickListener(click);
            this.llyAttention.setOnClickListener(click);
            this.llyFans.setOnClickListener(click);
            this.sendMsgLayout.setOnClickListener(click);
            this.tvBlack.setOnClickListener(click);
            this.userInfoRankLayout.setOnClickListener(click);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // A null count shows as 0. For example, giftCount 12 shows "12" and null shows "0";
            // magicCount below follows the same rule.
            this.giftCountText.setText(String.valueOf(this.giftCount != null ? this.giftCount : 0));
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.magicCountText.setText(String.valueOf(this.magicCount != null ? this.magicCount : 0));
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // Null counts as false. For null or false, the edit icon is GONE and sendMsgLayout is
            // VISIBLE; for true, the reverse.
            boolean myself = this.isMyself != null && this.isMyself;
            this.ivEdit.setVisibility(myself ? View.VISIBLE : View.GONE);
            this.sendMsgLayout.setVisibility(myself ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // Same rule: true shows alreadyAttentionLayout and hides attentionLayout, while null
            // or false does the opposite.
            boolean praised = this.isPraised != null && this.isPraised;
            this.alreadyAttentionLayout.setVisibility(praised ? View.VISIBLE : View.GONE);
            this.attentionLayout.setVisibility(praised ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The user is read into a local once. A null user sets the nick text to null, which
            // leaves it empty.
            com.priderex.xchat_android_core.user.bean.UserInfo userInfo = this.userInfo;
            this.nickText.setText(userInfo != null ? userInfo.getNick() : null);
        }
    }
}
