/*
 * Concrete binding that shows one UserInfo in a profile layout and routes taps to a shared click
 * listener. setUserInfo and setClickListener each store their value, set their own dirty bit and
 * request a rebind. executeBindings snapshots the bits and reads every user field it needs once.
 * It turns flags into visibility values and numbers into strings, then pushes them to the views.
 * The listener part and the user part run separately, so changing one does not rewrite the other.
 * No observable fields are watched, so edits inside an already-set UserInfo only show after it is
 * set again or the binding is invalidated.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minebex.xinyue.R;

public class UserProfileBinding extends UserInfoBinding {

    /**
     * The layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps views that carry an id but no binding expression to array slots 23 to 39. Slots
        // below 23 hold the views found by binding tags, the root at 0 among them, which gives the
        // 40 slots mapBindings is asked for.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_content, 23);
        sViewsWithIds.put(R.id.rl_bg, 24);
        sViewsWithIds.put(R.id.ll_level, 25);
        sViewsWithIds.put(R.id.tv_gender, 26);
        sViewsWithIds.put(R.id.id_layout, 27);
        sViewsWithIds.put(R.id.btn_copy_id, 28);
        sViewsWithIds.put(R.id.ll_family, 29);
        sViewsWithIds.put(R.id.tv_family, 30);
        sViewsWithIds.put(R.id.tv_user_desc, 31);
        sViewsWithIds.put(R.id.fl_item, 32);
        sViewsWithIds.put(R.id.flexbox, 33);
        sViewsWithIds.put(R.id.recyclerView, 34);
        sViewsWithIds.put(R.id.ll_mic, 35);
        sViewsWithIds.put(R.id.lly_attention, 36);
        sViewsWithIds.put(R.id.fl_gift_container, 37);
        sViewsWithIds.put(R.id.iv_head_wear, 38);
        sViewsWithIds.put(R.id.svga_head_wear, 39);
    }

    /**
     * The root layout from slot 0, held so its tag can be cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings walks root and fills 40 slots, one per tagged view or listed id. The private
     * constructor unpacks the array.
     */
    public UserProfileBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }

    private UserProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root,
            Object[] objects) {
        // 0 local fields are passed since nothing is observed, then the views by slot. The slot
        // order must match the superclass constructor's parameters, and many of them share the
        // TextView or ImageView type, so a wrong slot still compiles.
        super(bindingComponent, root, 0
            , (android.widget.TextView) objects[18]
            , (android.widget.ImageView) objects[22]
            , (android.widget.ImageView) objects[28]
            , (android.widget.ImageButton) objects[13]
            , (android.widget.TextView) objects[12]
            , (android.widget.RelativeLayout) objects[23]
            , (android.widget.FrameLayout) objects[37]
            , (android.widget.FrameLayout) objects[32]
            , (com.google.android.flexbox.FlexboxLayout) objects[33]
            , (android.widget.LinearLayout) objects[27]
            , (android.widget.ImageView) objects[9]
            , (android.widget.ImageView) objects[6]
            , (android.widget.ImageView) objects[38]
            , (android.widget.ImageView) objects[5]
            , (android.widget.ImageView) objects[7]
            , (android.widget.ImageView) objects[8]
            , (android.widget.LinearLayout) objects[29]
            , (android.widget.LinearLayout) objects[10]
            , (android.widget.LinearLayout) objects[25]
            , (android.widget.LinearLayout) objects[35]
            , (android.widget.LinearLayout) objects[36]
            , (android.widget.TextView) objects[3]
            , (android.support.v7.widget.RecyclerView) objects[34]
            , (android.widget.RelativeLayout) objects[24]
            , (android.widget.TextView) objects[19]
            , (com.opensource.svgaplayer.SVGAImageView) objects[39]
            , (android.widget.TextView) objects[15]
            , (android.widget.TextView) objects[21]
            , (android.widget.TextView) objects[16]
            , (android.widget.TextView) objects[11]
            , (android.widget.TextView) objects[30]
            , (com.coorchice.library.SuperTextView) objects[26]
            , (android.widget.TextView) objects[17]
            , (android.widget.TextView) objects[4]
            , (android.widget.TextView) objects[14]
            , (android.widget.TextView) objects[1]
            , (android.widget.TextView) objects[2]
            , (android.widget.TextView) objects[31]
            , (android.widget.TextView) objects[20]
        );
        // Clears the binding tags that mapBindings used to locate these views.
        this.nickText.setTag(null);
        this.avatarImage.setTag(null);
        this.backButton.setTag(null);
        this.titleText.setTag(null);
        this.genderImage.setTag(null);
        this.ageImage.setTag(null);
        this.vipImage.setTag(null);
        this.starImage.setTag(null);
        this.closeImage.setTag(null);
        this.followLayout.setTag(null);
        // Slot 0 is not among the views passed to the superclass, so this class casts and keeps it
        // itself.
        this.mboundView0 = (android.widget.RelativeLayout) objects[0];
        this.mboundView0.setTag(null);
        this.followText.setTag(null);
        this.signText.setTag(null);
        this.ageText.setTag(null);
        this.cityText.setTag(null);
        this.roomText.setTag(null);
        this.idText.setTag(null);
        this.levelText.setTag(null);
        this.charmText.setTag(null);
        this.wealthText.setTag(null);
        this.fansText.setTag(null);
        this.followCountText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views start from the null-user defaults until
        // setUserInfo is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 4 (0x4) is the all-bit. It lies in both mask 0x5 and mask 0x6, so every view is
                // rebound.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 and 5 are the same ids that setUserInfo and setClickListener notify. Any other id
        // returns false, so the caller knows this layout has no such variable.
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

    @Override
    public void setUserInfo(@Nullable com.priderex.xchat_android_core.user.bean.UserInfo userInfo) {
        this.mUserInfo = userInfo;
        synchronized(this) {
            // Bit 0x1 lies only in mask 0x5, so a new user rewrites texts, images and visibilities
            // but does not reattach the click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // Bit 0x2 lies only in mask 0x6. For example, calling setClickListener alone leaves
            // dirtyFlags at 0x2, so executeBindings reattaches the listener to the thirteen views
            // and skips every user field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered (the local field count is 0), so there are no field
        // changes to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter call that arrives
            // during binding is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are copied into locals once, so every view in this pass sees the same
        // user and listener even if a setter runs meanwhile.
        com.priderex.xchat_android_core.user.bean.UserInfo userInfo = this.mUserInfo;
        android.view.View.OnClickListener clickListener = this.mClickListener;
        // Field name(s): userInfo
        boolean userInfoHasPrettyBearId = false;
        // These defaults are bound when userInfo is null: false flags, zero numbers, and null
        // strings and lists.
        int userInfoGetDefUser = 0;
        boolean userInfoIsNewUser = false;
        java.util.List<com.priderex.xchat_android_core.user.bean.UserNameplateVo> userInfoUserNameplateVoList = null;
        long userInfoGetFansNum = 0L;
        int userInfoGetBearId = 0;
        java.lang.String userInfoNickJavaLangString = null;
        // Field name(s): userInfo.userLevelVo
        com.priderex.xchat_android_core.level.UserLevelVo userInfoUserLevelVo = null;
        // Field name(s): userInfo.newUser
        int userInfoNewUserJavaLangObjectNewUserNewUser = 0;
        // Field name(s): userInfo.fansNum
        java.lang.String userInfoFansNumJavaLangStringOfJavaLangLong = null;
        // Field name(s): userInfo.bearId
        java.lang.String userInfoBearIdJavaLangStringOfJavaLangInteger = null;
        // Field name(s): userInfo.userLevelVo.charmUrl
        java.lang.String busIoFileIoUserLevelVoGetCharmUrlJavaLangString = null;
        int userInfoHasPrettyBearIdUserInfoNewUserAndroidDatabindingViewAdaptersViewVISIBLEAndroidDatabindingViewAdaptersViewGONE = 0;
        int userInfoDefHasPrettyBearIdUserInfoDefUserUserInfoNewUserTrueUserInfoDefHasPrettyBearIdUserInfoDefUserUserInfoNewUserFalse = 0;
        boolean userInfoDefUserGetDefUserBoolean2 = false;
        // Field name(s): userInfo.userLevelVo.experUrl
        java.lang.String busIoFileIoUserLevelVoGetExperUrlJavaLangString = null;

        // User fields are read only when the user or the all-bit changed. Each getter is called
        // once and its result reused below.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null user none of the getters run. The defaults above are bound instead,
                // so titleText and idText both show "0".
                if (userInfo != null) {
                    // read userInfo.hasPrettyBearId
                    userInfoHasPrettyBearId = userInfo.isHasPrettyBearId();
                    // read userInfo.defUser
                    userInfoGetDefUser = userInfo.getDefUser();
                    // read userInfo.newUser
                    userInfoIsNewUser = userInfo.isNewUser();
                    // read userInfo.userNameplateVoList
                    userInfoUserNameplateVoList = userInfo.getUserNameplateVoList();
                    // read userInfo.fansNum
                    userInfoGetFansNum = userInfo.getFansNum();
                    // read userInfo.bearId
                    userInfoGetBearId = userInfo.getBearId();
                    // read userInfo.nick
                    userInfoNickJavaLangString = userInfo.getNick();
                    // read userInfo.userLevelVo
                    userInfoUserLevelVo = userInfo.getUserLevelVo();
                }


                if ((dirtyFlags & 0x5L) != 0) {
                    if(userInfoHasPrettyBearId) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(userInfoIsNewUser) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read userInfo.hasPrettyBearId ? 0 : 8
                userInfoHasPrettyBearIdUserInfoNewUserAndroidDatabindingViewAdaptersViewVISIBLEAndroidDatabindingViewAdaptersViewGONE = ((userInfoHasPrettyBearId) ? (0) : (8));
                // read userInfo.defUser == 2
                userInfoDefUserGetDefUserBoolean2 = (userInfoGetDefUser == 2);
                // read userInfo.newUser ? 0 : 8
                userInfoNewUserJavaLangObjectNewUserNewUser = ((userInfoIsNewUser) ? (0) : (8));
                // read String.valueOf(userInfo.fansNum)
                userInfoFansNumJavaLangStringOfJavaLangLong = java.lang.String.valueOf(userInfoGetFansNum);
                // read String.valueOf(userInfo.bearId)
                userInfoBearIdJavaLangStringOfJavaLangInteger = java.lang.String.valueOf(userInfoGetBearId);


                if ((dirtyFlags & 0x5L) != 0) {
                    if(userInfoDefUserGetDefUserBoolean2) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }



                // The level object can be null even when a user is present. Then both level image
                // urls stay null and are still passed to setNomalUrl.
                if (userInfoUserLevelVo != null) {
                    // read userInfo.userLevelVo.experUrl
                    busIoFileIoUserLevelVoGetExperUrlJavaLangString = userInfoUserLevelVo.getExperUrl();
                    // read userInfo.userLevelVo.charmUrl
                    busIoFileIoUserLevelVoGetCharmUrlJavaLangString = userInfoUserLevelVo.getCharmUrl();
                }


                // read (userInfo.defUser == 2) ? 0 : 8
                userInfoDefHasPrettyBearIdUserInfoDefUserUserInfoNewUserTrueUserInfoDefHasPrettyBearIdUserInfoDefUserUserInfoNewUserFalse = ((userInfoDefUserGetDefUserBoolean2) ? (0) : (8));
        }
        // 0x6 matches the all-bit or a new listener. The same listener, possibly null, goes on
        // every clickable view, so one listener receives each tap and gets the tapped View as its
        // argument.
        if ((dirtyFlags & 0x6L) != 0) {

                this.followLayout.setOnClickListener(clickListener);
                this.nickText.setOnClickListener(clickListener);
                this.backButton.setOnClickListener(clickListener);
                this.avatarImage.setOnClickListener(clickListener);
                this.signText.setOnClickListener(clickListener);
                this.ageText.setOnClickListener(clickListener);
                this.cityText.setOnClickListener(clickListener);
                this.roomText.setOnClickListener(clickListener);
                this.levelText.setOnClickListener(clickListener);
                this.wealthText.setOnClickListener(clickListener);
                this.fansText.setOnClickListener(clickListener);
                this.followCountText.setOnClickListener(clickListener);
                this.nameText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // titleText gets the fans count as a string. String.valueOf of a long such as 1200
                // gives "1200", with no grouping.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, userInfoFansNumJavaLangStringOfJavaLangLong);
                // 0 is View.VISIBLE and 8 is View.GONE: hasPrettyBearId true shows genderImage,
                // and false removes it from the layout.
                this.genderImage.setVisibility(userInfoHasPrettyBearIdUserInfoNewUserAndroidDatabindingViewAdaptersViewVISIBLEAndroidDatabindingViewAdaptersViewGONE);
                // ageImage takes the charm level url and vipImage the experience level url, both
                // through the project's ViewAdapter.
                com.priderex.duanhun.bindadapter.ViewAdapter.setNomalUrl(this.ageImage, busIoFileIoUserLevelVoGetCharmUrlJavaLangString);
                com.priderex.duanhun.bindadapter.ViewAdapter.setNomalUrl(this.vipImage, busIoFileIoUserLevelVoGetExperUrlJavaLangString);
                // starImage follows newUser the same way and is visible only for new users.
                this.starImage.setVisibility(userInfoNewUserJavaLangObjectNewUserNewUser);
                // closeImage is visible only when defUser equals exactly 2. A defUser of 1 or 0
                // gives GONE.
                this.closeImage.setVisibility(userInfoDefHasPrettyBearIdUserInfoDefUserUserInfoNewUserTrueUserInfoDefHasPrettyBearIdUserInfoDefUserUserInfoNewUserFalse);
                // followText receives the nick unchanged, which is null when there is no user.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.followText, userInfoNickJavaLangString);
                // The int bearId is converted with String.valueOf, so 52 becomes "52".
                android.databinding.adapters.TextViewBindingAdapter.setText(this.idText, userInfoBearIdJavaLangStringOfJavaLangInteger);
                // The nameplate list goes to the project's adapter for charmText as it is,
                // possibly null.
                com.priderex.duanhun.bindadapter.ViewAdapter.setUserNameplateVoList(this.charmText, userInfoUserNameplateVoList);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
