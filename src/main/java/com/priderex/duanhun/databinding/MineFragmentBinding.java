/*
 * Binds a user profile layout to a UserInfo and a click listener, both set through setters that
 * mark dirty bits and request a rebind. The constructor maps 35 view slots from the root, hands
 * most of them to UserDetailBinding and keeps three for itself, then forces a full first bind.
 * executeBindings takes and clears the dirty bits under the lock, derives texts, drawables and
 * visibility from UserInfo, and writes them to the views; the listener goes to sixteen views in a
 * separate block. Bit 0x1 is UserInfo, 0x2 the listener and 0x4 a full refresh, so each group of
 * views updates only when its input or a full refresh is pending.
 */
package com.priderex.duanhun.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;

import java.util.List;

public class MineFragmentBinding extends UserDetailBinding  {

    /**
     * No included sub-layouts, so mapping receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to binding slots 22–34; the lower slots 0–21 are found by mapBindings through
     * the views' tags rather than by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewIdIndex = new android.util.SparseIntArray();
    
    static {
        sViewIdIndex.put(R.id.layout_id, 22);
        sViewIdIndex.put(R.id.tv_user_name, 23);
        sViewIdIndex.put(R.id.ll_level, 24);
        sViewIdIndex.put(R.id.iv_avatar_head_wear, 25);
        sViewIdIndex.put(R.id.svga_avatar_head_wear, 26);
        sViewIdIndex.put(R.id.ll_my_info, 27);
        sViewIdIndex.put(R.id.view_indicator, 28);
        sViewIdIndex.put(R.id.viewpager, 29);
        sViewIdIndex.put(R.id.layout_contact, 30);
        sViewIdIndex.put(R.id.img_follow, 31);
        sViewIdIndex.put(R.id.tv_follow, 32);
        sViewIdIndex.put(R.id.img_send_msg, 33);
        sViewIdIndex.put(R.id.tv_send_msg, 34);
    }
    /**
     * Slot 0 view; only its tag is cleared, and no bound value is written to it.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Slot 17 view; the only thing bound to it is the click listener.
     */
    @NonNull
    private final android.widget.TextView tvUserTitle;
    /**
     * Slot 5 view; its visibility follows UserInfo.defUser, VISIBLE when it equals 2 and GONE
     * otherwise.
     */
    @NonNull
    private final android.widget.ImageView img_Beautiful_Badge;

    /**
     * Finds all 35 slots under root, then delegates to the private constructor with the resulting
     * array.
     */
    public MineFragmentBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 35, includedLayouts, sViewIdIndex));
    }
    /**
     * Casts each slot to its view type in the order UserDetailBinding's constructor expects; if
     * the layout moves a view to another slot, a cast fails or the wrong view gets bound.
     */
    private MineFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable is watched, so onFieldChange never triggers a rebind.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.support.constraint.ConstraintLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.support.constraint.ConstraintLayout) bindings[27]
            , (android.widget.ImageView) bindings[1]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[26]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[20]
            , (com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator) bindings[28]
            , (android.view.View) bindings[21]
            , (android.support.v4.view.ViewPager) bindings[29]
            );
        // Clears the tags that mapping read on each inherited view, so the views keep no leftover
        // binding tag.
        this.civAvatar.setTag(null);
        this.ivCharmLevel.setTag(null);
        this.ivExperLevel.setTag(null);
        this.civIdentityAvatar.setTag(null);
        this.tvFansCount.setTag(null);
        // Fields owned by this class are assigned only after super returns, then their tags are
        // cleared the same way.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvUserTitle = (android.widget.TextView) bindings[17];
        this.tvUserTitle.setTag(null);
        this.img_Beautiful_Badge = (android.widget.ImageView) bindings[5];
        this.img_Beautiful_Badge.setTag(null);
        this.ivBack.setTag(null);
        this.tvUserAge.setTag(null);
        this.tvNameplate.setTag(null);
        this.tvFollowNum.setTag(null);
        this.tvFollowLabel.setTag(null);
        this.tvFansNum.setTag(null);
        this.tvFansLabel.setTag(null);
        this.tvHint.setTag(null);
        this.tvLabel.setTag(null);
        this.tvUserId.setTag(null);
        this.tvGiftReceiveNum.setTag(null);
        this.tvContact.setTag(null);
        this.viewDivider.setTag(null);
        this.viewLine.setTag(null);
        // Marks root as belonging to this binding; invalidateAll then replaces the all-ones
        // initial dirty value with 0x4 so the first executeBindings fills every view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-refresh bit 0x4, which lies in both the 0x5 (UserInfo) and 0x6 (listener)
     * masks, so the next pass rewrites every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still set; executeBindings clears them all at its start.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 19 goes to setUserInfo, 5 to setClickListener, and any other id
     * returns false without changing anything. A value of the wrong type throws ClassCastException
     * at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setUserInfo((com.priderex.xchat_android_core.user.bean.UserInfo) variable);
        }
        else if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the listener, marks bit 0x2 under the lock, notifies property 5 and schedules a
     * rebind; with only 0x2 set, executeBindings runs just the listener block (mask 0x6).
     */
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Stores the user and marks bit 0x1. A null user is accepted and binds the defaults: zero
     * counts, female gender drawables, hidden badge and null level icon URLs.
     */
    @Override
    public void setUserInfo(@Nullable com.priderex.xchat_android_core.user.bean.UserInfo UserInfo) {
        this.mUserInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Always false, because no observable fields are registered to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the dirty bits inside the lock, so setter calls that arrive during the
        // pass set new bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the current values once; every step below uses these snapshots.
        UserInfo userInfo = mUserInfo;
        android.view.View.OnClickListener clickListener = mClickListener;
        // Defaults used when userInfo is null: false, zero and null.
        boolean userInfoGetHasPrettyBearId = false;
        long userInfoGetBirth = 0;
        int userInfoGetDefUser = 0;
        long userInfoGetFollowNum = 0;
        List<UserNameplateVo> userInfoGetUserNameplateVoList = null;
        long userInfoGetFansNum = 0;
        int userInfoGetBearId = 0;
        int userInfoGetGender = 0;
        UserLevelVo userInfoGetUserLevelVo = null;
        boolean userInfoGetDefUserEq2 = false;
        boolean userInfoGetGenderEq1 = false;
        Drawable prettyBearIdDrawable = null;
        String followNumText = null;
        String fansNumText = null;
        String bearIdText = null;
        String charmUrl = null;
        String experUrl = null;
        int defUserVisibility = 0;
        Drawable genderDrawable = null;
        Drawable genderBackground = null;
        // 0x5 covers a UserInfo change or a full refresh; only then are UserInfo-derived values
        // computed.
        long flag = dirtyFlags & 0x5L;
        if (flag != 0) {
            // With a null userInfo the defaults above remain and the views are still written; for
            // example, the ID text becomes the me_user_id_null string followed by 0.
            if (userInfo != null) {
                // read userInfo.hasPrettyBearId
                userInfoGetHasPrettyBearId = userInfo.isHasPrettyBearId();
                // read userInfo.birth
                userInfoGetBirth = userInfo.getBirth();
                // read userInfo.defUser
                userInfoGetDefUser = userInfo.getDefUser();
                // read userInfo.followNum
                userInfoGetFollowNum = userInfo.getFollowNum();
                // read userInfo.userNameplateVoList
                userInfoGetUserNameplateVoList = userInfo.getUserNameplateVoList();
                // read userInfo.fansNum
                userInfoGetFansNum = userInfo.getFansNum();
                // read userInfo.bearId
                userInfoGetBearId = userInfo.getBearId();
                // read userInfo.gender
                userInfoGetGender = userInfo.getGender();
                // read userInfo.userLevelVo
                userInfoGetUserLevelVo = userInfo.getUserLevelVo();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(userInfoGetHasPrettyBearId) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

            // read userInfo.hasPrettyBearId ? @drawable/ic_beautiful_number : null
            prettyBearIdDrawable = userInfoGetHasPrettyBearId
                    ? AppCompatResources.getDrawable(tvUserId.getContext(), R.drawable.ic_beautiful_number)
                    : null;
            // read userInfo.defUser == 2
            userInfoGetDefUserEq2 = (userInfoGetDefUser)==(2);
            // read String.valueOf(userInfo.followNum)
            followNumText = String.valueOf(userInfoGetFollowNum);
            // read String.valueOf(userInfo.fansNum)
            fansNumText = String.valueOf(userInfoGetFansNum);
            // read @string/me_user_id_null + userInfo.bearId
            bearIdText = tvUserId.getResources().getString(R.string.me_user_id_null) + userInfoGetBearId;
            // read userInfo.gender == 1
            userInfoGetGenderEq1 = (userInfoGetGender)==(1);
            // Example: defUser 2 makes the badge VISIBLE, while 0, 1 or 3 make it GONE.
            if((dirtyFlags & 0x5L) != 0) {
                if(userInfoGetDefUserEq2) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // Gender is compared only with 1: gender 1 picks ic_male and bg_male, and any other
            // value, including the 0 used for a null user, picks the female pair.
            if((dirtyFlags & 0x5L) != 0) {
                if(userInfoGetGenderEq1) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
            // Level icon URLs stay null when UserInfo has no level object, and setNomalUrl then
            // receives null for both icons.
            if (userInfoGetUserLevelVo != null) {
                // read userInfo.userLevelVo.experUrl
                experUrl = userInfoGetUserLevelVo.getExperUrl();
                // read userInfo.userLevelVo.charmUrl
                charmUrl = userInfoGetUserLevelVo.getCharmUrl();
            }
            // read userInfo.defUser == 2 ? View.VISIBLE : View.GONE
            defUserVisibility = userInfoGetDefUserEq2 ? View.VISIBLE : View.GONE;
            // read userInfo.gender == 1 ? @drawable/ic_male : @drawable/ic_female
            genderDrawable = AppCompatResources.getDrawable(tvUserAge.getContext(),
                    userInfoGetGenderEq1 ? R.drawable.ic_male : R.drawable.ic_female);
            // read userInfo.gender == 1 ? @drawable/bg_male : @drawable/bg_female
            genderBackground = AppCompatResources.getDrawable(tvUserAge.getContext(),
                    userInfoGetGenderEq1 ? R.drawable.bg_male : R.drawable.bg_female);
        }

        // 0x6 covers a listener change or a full refresh; the same listener, null included, is
        // handed to all sixteen views, while ivCharmLevel, ivExperLevel and img_Beautiful_Badge
        // get none.
        if ((dirtyFlags & 0x6L) != 0) {
            this.civAvatar.setOnClickListener(clickListener);
            this.civIdentityAvatar.setOnClickListener(clickListener);
            this.tvFansCount.setOnClickListener(clickListener);
            this.tvUserTitle.setOnClickListener(clickListener);
            this.ivBack.setOnClickListener(clickListener);
            this.tvFollowNum.setOnClickListener(clickListener);
            this.tvFollowLabel.setOnClickListener(clickListener);
            this.tvFansNum.setOnClickListener(clickListener);
            this.tvFansLabel.setOnClickListener(clickListener);
            this.tvHint.setOnClickListener(clickListener);
            this.tvLabel.setOnClickListener(clickListener);
            this.tvUserId.setOnClickListener(clickListener);
            this.tvGiftReceiveNum.setOnClickListener(clickListener);
            this.tvContact.setOnClickListener(clickListener);
            this.viewDivider.setOnClickListener(clickListener);
            this.viewLine.setOnClickListener(clickListener);
        }
        // Writes every UserInfo-derived value together; the fan count text goes to both
        // tvFansCount and tvFansNum.
        if ((dirtyFlags & 0x5L) != 0) {
            ViewAdapter.setNomalUrl(this.ivCharmLevel, charmUrl);
            ViewAdapter.setNomalUrl(this.ivExperLevel, experUrl);
            TextViewBindingAdapter.setText(this.tvFansCount, fansNumText);
            this.img_Beautiful_Badge.setVisibility(defUserVisibility);
            // The age shown is worked out by ViewAdapter.setAge from the raw birth value, which is
            // 0 when there is no user.
            ViewAdapter.setAge(this.tvUserAge, userInfoGetBirth);
            ViewBindingAdapter.setBackground(this.tvUserAge, genderBackground);
            TextViewBindingAdapter.setDrawableLeft(this.tvUserAge, genderDrawable);
            ViewAdapter.setUserNameplateVoList(this.tvNameplate, userInfoGetUserNameplateVoList);
            TextViewBindingAdapter.setText(this.tvFollowNum, followNumText);
            TextViewBindingAdapter.setText(this.tvFansNum, fansNumText);
            // The left drawable is set before the text; with no pretty ID it is null, so the ID
            // shows without the badge icon.
            TextViewBindingAdapter.setDrawableLeft(this.tvUserId, prettyBearIdDrawable);
            TextViewBindingAdapter.setText(this.tvUserId, bearIdText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
        flag 3 (0x8L), flag 7 (0x80L): userInfo.gender == 1 is false
        flag 4 (0x10L), flag 8 (0x100L): userInfo.gender == 1 is true
        flag 5 (0x20L): userInfo.defUser == 2 is false
        flag 6 (0x40L): userInfo.defUser == 2 is true
        flag 9 (0x200L): userInfo.hasPrettyBearId is false
        flag 10 (0x400L): userInfo.hasPrettyBearId is true
    flag mapping end*/
}
