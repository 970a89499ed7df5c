/*
 * Shows one user's profile page: header with avatar, badges, ID, level icons, counters and room
 * links, plus a pager of profile, gift and car tabs. The presenter is attached in onCreate and
 * asked to load user, room and count data, and it drives the screen back through the view
 * callbacks implemented here. The screen switches between an edit layout and a follow/message
 * layout. A collapsing app bar fades the toolbar in, one voice clip toggles between playing and
 * stopped, and an EventBus subscription reloads the page when an update for the same user arrives.
 */
package com.priderex.duanhun.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.xinyue.R;
import com.priderex.duanhun.UserNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.common.widget.dialog.ActionSheetDialog;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.family.view.activity.FamilyMemberListActivity;
import com.priderex.duanhun.family.view.activity.FamilyMemberSearchActivity;
import com.priderex.duanhun.helper.ActionItemHelper;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.relation.AttentionListActivity;
import com.priderex.duanhun.ui.relation.FansListActivity;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorBinder;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.user.presenter.PersonalHomepagePresenter;
import com.priderex.duanhun.utils.MarqueeTextBuilder;
import com.priderex.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.im.friend.IMFriendModel;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;
import com.priderex.xchat_android_core.utils.StarUtils;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.DimensionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.realm.RealmList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页
 */
@PresenterBinding(PersonalHomepagePresenter.class)
public class PersonalHomepageActivity extends BaseMvpActivity<PersonalHomepageView, PersonalHomepagePresenter>
        implements PersonalHomepageView, View.OnClickListener, FamilyClickListener, PersonalHomepageTabAdapter.TabClickListener {

    @BindView(R.id.rl_personpage_bg)
    RelativeLayout rl_personpage_bg;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.iv_more)
    ImageView mMoreImage;
    @BindView(R.id.iv_edit)
    ImageView mEditImage;
    @BindView(R.id.svga_view)
    SVGAImageView mSVGAImageView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.rl_toolbar)
    RelativeLayout mToolBarLayout;
    @BindView(R.id.iv_back)
    ImageView mBackImage;
    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.avatar_layout)
    RelativeLayout mAvatarLayout;
    @BindView(R.id.avatar_image)
    CircleImageView mAvatarImage;
    @BindView(R.id.user_info_honor_layout)
    LinearLayout mLevelLayout;
    @BindView(R.id.user_info_honor_experience_image)
    ImageView mLevelExperImage;
    @BindView(R.id.user_info_honor_charm_image)
    ImageView mLevelCharmImage;
    @BindView(R.id.user_info_tag_layout)
    LinearLayout mUserTagLayout;
    @BindView(R.id.user_info_tag_new)
    ImageView mUserTagNew;
    @BindView(R.id.user_info_tag_official)
    ImageView mUserTagOfficial;
    @BindView(R.id.user_info_name_text)
    TextView mUserNickTV;
    @BindView(R.id.user_info_age_text)
    TextView mAgeText;
    @BindView(R.id.user_info_constellation_text)
    TextView mConstellationText;
    @BindView(R.id.tv_id)
    TextView mUerIDTV;
    @BindView(R.id.tv_nameplate)
    TextView mNamePlateVo;

    @BindView(R.id.user_info_row1_layout)
    LinearLayout mUserInfoLayout;
    @BindView(R.id.ll_attention)
    LinearLayout mUserInfoAttentionLayout;
    @BindView(R.id.user_info_attention_text)
    TextView mUserInfoAttentionText;
    @BindView(R.id.ll_fans)
    LinearLayout mUserInfoFansLayout;
    @BindView(R.id.user_info_fans_text)
    TextView mUserInfoFansText;
    @BindView(R.id.user_info_get_likes_layout)
    LinearLayout mUserInfoGetLikesLayout;
    @BindView(R.id.user_info_get_likes_text)
    TextView mUserInfoGetLikesText;
    @BindView(R.id.tv_user_where)
    TextView mUserInfoWhereLayout;
    @BindView(R.id.tv_user_room)
    TextView mUserInfoRoomLayout;
    @BindView(R.id.voice_layout)
    RelativeLayout mVoiceLayout;
    @BindView(R.id.iv_play_audio)
    ImageView mVoicePlayIV;
    @BindView(R.id.tv_audio_time)
    TextView mVoicePlayTV;
    @BindView(R.id.tv_audio_duration_time)
    TextView mVoiceDurationTV;
    @BindView(R.id.view_count_layout)
    LinearLayout mViewCountLayout;
    @BindView(R.id.view_count_today)
    TextView mViewCountToday;
    @BindView(R.id.view_count_all)
    TextView mViewCountAll;
    @BindView(R.id.tablayout)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.ll_root)
    LinearLayout mBottomViewLayout;
    @BindView(R.id.send_msg_layout)
    RelativeLayout mSendMsgButtonLayout;
    @BindView(R.id.attention_layout)
    RelativeLayout mAttentionButtonLayout;
    @BindView(R.id.iv_attention)
    ImageView mAttentionButtonImg;
    @BindView(R.id.iv_head_tag)
    ImageView mAvatarHeadWear;
    private long userId;
    private Drawable attentionDrawable;
    private Drawable newAttentionDrawable;
    private Drawable beautifulNumberDrawable;
    private Drawable copyDrawable;
    private Drawable maleDrawable;
    private Drawable femaleDrawable;

    private SVGAParser svgaParser;
    //0停止，1播放
    private int voicePlayState = 0;
    private AudioPlayAndRecordManager audioPlayAndRecordManager;
    private AudioPlayer audioPlayer;

    private String erbanNoText;

    /**
     * Builds the launch intent. The target uid goes under "userId", and a "from" code is added
     * that onFamilyHomeOrBack reads later.
     */
    public static final class IntentLauncher {
        public static final String TAG = PersonalHomepageActivity.class.getSimpleName();

        public static void start(Context context, long userId) {
            Intent intent = new Intent(context, PersonalHomepageActivity.class);
            intent.putExtra("userId", userId);
            // The caller's context type picks the code: 2 when launched from the family home,
            // member list or member search screens, otherwise 1.
            intent.putExtra("from",
                    (context instanceof FamilyHomeActivity) || (context instanceof FamilyMemberListActivity) || (context instanceof FamilyMemberSearchActivity) ? 2 : 1);
            context.startActivity(intent);
        }
    }

    /**
     * Asks the presenter for three separate loads for the same uid: user info, room info and
     * counts. Runs once on create and again whenever a matching user update event arrives.
     */
    private void refreshUserInfo(long userId) {
        getMvpPresenter().loadUserInfo(userId);
        getMvpPresenter().loadRoomInfo(userId);
        getMvpPresenter().loadCounts(userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before anything touches the annotated views. The EventBus
        // registration here is undone in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_homepage_container);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // A missing extra leaves userId at 0, and every later load, click and comparison uses that
        // value.
        userId = getIntent().getLongExtra("userId", 0);
        getMvpPresenter().attachMvpView(this);
        // initViews runs before refreshUserInfo so the compound drawables and pager exist before
        // any loaded data is shown.
        initViews();
        initSvgaParser();
        bindListeners();
        refreshUserInfo(userId);
    }

    private void bindListeners() {
        mVoicePlayIV.setOnClickListener(this);
        // The followed and fans lists only get click handling on the user's own page. The lists
        // opened in onClick carry no uid, so they only fit the current user.
        if (AuthModel.get().getCurrentUid() == userId) {
            mUserInfoAttentionLayout.setOnClickListener(this);
            mUserInfoFansLayout.setOnClickListener(this);
        }
        mUserInfoWhereLayout.setOnClickListener(this);
        mUserInfoRoomLayout.setOnClickListener(this);
        mEditImage.setOnClickListener(this);
        mMoreImage.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        mUerIDTV.setOnClickListener(this);
        mSendMsgButtonLayout.setOnClickListener(this);
        mAttentionButtonLayout.setOnClickListener(this);
        // Every scroll of the app bar reports its offset to onAppBarOffsetChanged, which restyles
        // the toolbar.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    /**
     * 编辑信息
     */
    @Override
    public void showEditMode() {
        // INVISIBLE rather than GONE keeps the bottom bar's space in the layout. The more icon is
        // swapped out for the edit icon.
        mBottomViewLayout.setVisibility(View.INVISIBLE);
        mEditImage.setVisibility(View.VISIBLE);
        mMoreImage.setVisibility(View.GONE);
    }

    @Override
    public void updateAttentionButton(Boolean isAttention) {
        // The other-user layout: bottom follow/message bar shown and the more icon in place of the
        // edit icon. The flag only picks the follow button image.
        mBottomViewLayout.setVisibility(View.VISIBLE);
        mEditImage.setVisibility(View.GONE);
        mMoreImage.setVisibility(View.VISIBLE);
        if (isAttention) {
            mAttentionButtonImg.setImageResource(R.drawable.icon_attentioned);
        } else {
            mAttentionButtonImg.setImageResource(R.drawable.icon_new_attention);
        }
    }

    /**
     * 显示所在房间
     */
    @Override
    public void showWhereLayout() {
        // Also closes any open progress or confirm dialog, so a room lookup's result can end a
        // waiting state.
        getDialogManager().dismissDialog();
        mUserInfoWhereLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏所在房间
     */
    @Override
    public void hideWhereLayout() {
        getDialogManager().dismissDialog();
        mUserInfoWhereLayout.setVisibility(View.GONE);
    }

    /**
     * 显示房间
     */
    @Override
    public void showRoomLayout() {
        mUserInfoRoomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏房间
     */
    @Override
    public void hideRoomLayout() {
        mUserInfoRoomLayout.setVisibility(View.GONE);
    }

    /**
     * 种类切换
     */
    @Override
    public void setCurrentTab(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void playSvgaUrl(String svgaUrl) {
        // A new request is ignored while an animation is still running, so overlapping calls do
        // not restart it.
        if (!mSVGAImageView.isAnimating()) {
            try {
                svgaParser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                        // A failed parse hides the view, so no stale frame stays on screen.
                        mSVGAImageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        mSVGAImageView.setVisibility(View.VISIBLE);
                        // The animation plays once per request instead of looping.
                        mSVGAImageView.setLoops(1);
                        mSVGAImageView.setImageDrawable(new SVGADrawable(svgaVideoEntity));
                        mSVGAImageView.startAnimation();
                    }
                });
            } catch (MalformedURLException e) {
                // A malformed URL only logs the stack trace; visibility and the current drawable
                // stay as they were.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void toggleVoicePlay(String voiceUrl) {
        // Two-state toggle. From 0 it points the shared player at the URL and starts it; from 1 it
        // stops it. Any other value does nothing. The play icon is shown while playing and the
        // pause icon once stopped.
        if (voicePlayState == 0) {
            voicePlayState = 1;
            mVoicePlayIV.setImageResource(R.drawable.icon_user_voice_play);
            audioPlayer.setDataSource(voiceUrl);
            audioPlayAndRecordManager.play();
        } else if (voicePlayState == 1) {
            voicePlayState = 0;
            mVoicePlayIV.setImageResource(R.drawable.icon_user_voice_pause);
            audioPlayAndRecordManager.stopPlay();
        }
    }

    @Override
    public void onAttentionResult(boolean successful) {
        // The flag is taken as the new follow state. true switches the button to the followed
        // image and shows the follow toast; false switches it to the unfollowed image and shows
        // the unfollow toast.
        getDialogManager().dismissDialog();
        updateAttentionButton(successful);
        if (successful) {
            toast("关注成功，相互关注可成为好友哦！");
        } else {
            toast("取消关注成功");
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null user leaves every view unchanged.
        if (userInfo != null) {
            mTitleText.setText(userInfo.getNick());
            ImageLoader.loadAvatar(context, userInfo.getAvatar(), mAvatarImage);
            ImageLoader.loadBlurredImage(context, userInfo.getAvatar(), iv_bg);
            HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
            // Headwear loads only when an effect string is present. Otherwise the image is cleared
            // so a previous user's headwear does not linger.
            if (headWearInfo != null && !TextUtils.isEmpty(headWearInfo.getEffect())) {
                NobleUtil.loadHeadWear(R.id.head_tag_id, headWearInfo.getEffect(), headWearInfo.getTimeInterval(), mAvatarHeadWear);
            } else {
                mAvatarHeadWear.setImageDrawable(null);
            }
            // defUser 2: 官方账号
            mUserTagOfficial.setVisibility(userInfo.getDefUser() == 2 ? View.VISIBLE : View.GONE);
            mUserNickTV.setText(userInfo.getNick());
            if (userInfo.isHasPrettyBearId()) {
                // setCompoundDrawables needs bounds, which initViews sets. A special-number
                // account gets the extra badge on the left; the copy icon is always on the right.
                mUerIDTV.setCompoundDrawables(beautifulNumberDrawable, null, copyDrawable, null);
            } else {
                mUerIDTV.setCompoundDrawables(null, null, copyDrawable, null);
            }
            // The raw number is kept apart from the "ID:" label so that tapping the ID copies only
            // the digits. Until the first load it is null.
            erbanNoText = String.valueOf(userInfo.getErbanNo());
            mUerIDTV.setText(String.format("ID:%s", String.valueOf(userInfo.getErbanNo())));
            if (userInfo.getUserLevelVo() != null) {
                ImageLoader.loadImageSimple(context, userInfo.getUserLevelVo().getExperUrl(), mLevelExperImage);
                ImageLoader.loadImageSimple(context, userInfo.getUserLevelVo().getCharmUrl(), mLevelCharmImage);
            }
            // Nameplates are rebuilt only when the list is non-empty. An empty or null list leaves
            // whatever text the view held before. Each picture is sized at 15dp.
            if (userInfo.getUserNameplateVoList() != null && userInfo.getUserNameplateVoList().size() > 0) {
                MarqueeTextBuilder builder = new MarqueeTextBuilder(mNamePlateVo);
                for (UserNameplateVo nameplateVo : userInfo.getUserNameplateVoList()) {
                    builder.append(nameplateVo.getPic(), DensityUtil.dp2px(mNamePlateVo.getContext(), 15F));
                }
                mNamePlateVo.setText(builder.build());
            }
            // The birth value is read as epoch milliseconds. A null constellation hides the text
            // instead of showing an empty label.
            String constellationString = StarUtils.getConstellation(new Date(userInfo.getBirth()));
            if (constellationString == null) {
                mConstellationText.setText("");
                mConstellationText.setVisibility(View.GONE);
            } else {
                mConstellationText.setText(constellationString);
                mConstellationText.setVisibility(View.VISIBLE);
            }
            mAgeText.setText(String.valueOf(userInfo.getAge()));
            // gender 1: 男
            if (userInfo.getGender() == 1) {
                // Gender 1 gets the male background and icon. Any other value, including 0, gets
                // the female ones.
                mAgeText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_male));
                mAgeText.setCompoundDrawables(maleDrawable, null, null, null);
            } else {
                mAgeText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_female));
                mAgeText.setCompoundDrawables(femaleDrawable, null, null, null);
            }
            mUserInfoAttentionText.setText(String.valueOf(userInfo.getFollowNum()));
            mUserInfoFansText.setText(String.valueOf(userInfo.getFansNum()));
            mUserInfoGetLikesText.setText(String.valueOf(userInfo.getLikedCount()));
            // An official account (defUser 2) returns here, so its new-user badge and custom tag
            // images are neither refreshed nor cleared by this call.
            if (userInfo.getDefUser() == 2) {
                return;
            }
            List<String> userTagList = userInfo.getUserTagList();
            mUserTagNew.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);
            // 保留前三个固定子 View，移除之前添加的标签
            View childAt = mUserTagLayout.getChildAt(3);
            while (childAt != null) {
                mUserTagLayout.removeView(childAt);
                childAt = mUserTagLayout.getChildAt(3);
            }
            if (userTagList != null && userTagList.size() > 0) {
                for (String userTag : userTagList) {
                    // One ImageView per tag URL: 16dp tall with width following the image, 3dp
                    // margin on each side, and adjustViewBounds so the width keeps the image's
                    // aspect ratio.
                    ImageView userTagImage = new ImageView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(16));
                    lp.setMarginStart(DimensionUtils.dip2px(context, 3));
                    lp.setMarginEnd(ScreenUtil.dip2px(3));
                    userTagImage.setLayoutParams(lp);
                    userTagImage.setAdjustViewBounds(true);
                    mUserTagLayout.addView(userTagImage);
                    ImageLoader.loadImageSimple(context, userTag, userTagImage);
                }
            }
        }
    }

    /**
     * Tab scroll progress is not used on this screen.
     */
    @Override
    public void onTabScrolled(int index, int percent) {

    }

    /**
     * 跳转家族主页或返回
     */
    @Override
    public void onFamilyHomeOrBack(String familyId) {
        // "from" 1 (the default, or a launch from outside the family screens) opens the family
        // home. A launch from a family screen just goes back to it, so no duplicate family page is
        // stacked.
        if (getIntent().getExtras().getInt("from", 1) == 1) {
            FamilyHomeActivity.start(context, familyId);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // The action sheet holds a single report entry, tagged with this page's uid and
                // the "PERSONAL" source.
                ArrayList<ActionItem> moreList = new ArrayList<>(2);
                moreList.add(ActionItemHelper.createReportItem(context, "举报", userId, "PERSONAL"));
                ActionSheetDialog moreDialog = new ActionSheetDialog(this, "", moreList, "取消", false);
                moreDialog.show();
                moreDialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.iv_edit:
                UserNavigator.openEditPage(this, userId);
                break;
            case R.id.attention_layout:
                // Unfollowing goes through a confirm dialog. Following starts at once behind a
                // progress dialog, which onAttentionResult closes.
                if (getMvpPresenter().isAttention()) {
                    showCancelAttentionDialog();
                } else {
                    getDialogManager().showProgressDialog(context, "请稍后...");
                    getMvpPresenter().setAttention(userId, true);
                }
                break;
            case R.id.send_msg_layout:
                // The chat opens straight away when the messaging cache already knows this
                // account. Otherwise the account is fetched first, and only result code 200 opens
                // the chat; any other code shows a retry toast.
                if (NimUserInfoCache.getInstance().getUserInfo("" + userId) != null) {
                    NimP2PMessageActivity.start(this, "" + userId);
                } else {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote("" + userId, new RequestCallbackWrapper<NimUserInfo>() {
                        @Override
                        public void onResult(int code, NimUserInfo result, Throwable exception) {
                            if (code == 200) {
                                NimP2PMessageActivity.start(context, "" + userId);
                            } else {
                                toast("网络异常，请重试");
                            }
                        }
                    });
                }
                break;
            case R.id.ll_attention:
                startActivity(new Intent(context, AttentionListActivity.class));
                break;
            case R.id.ll_fans:
                startActivity(new Intent(context, FansListActivity.class));
                break;
            case R.id.iv_play_audio:
                getMvpPresenter().playVoice();
                break;
            case R.id.tv_user_where:
                // The room the user is currently in must be non-null and valid to enter. Otherwise
                // a "not in any room" toast appears.
                RoomInfo info = getMvpPresenter().getWhereRoomInfo();
                if (info != null && info.isValid()) {
                    AVRoomActivity.launchWithUid(context, info.getUid());
                } else {
                    ToastUtils.showShort("用户不在任何房间内");
                }
                break;
            case R.id.tv_user_room:
                // The user's own room opens only when one was loaded; with none the tap does
                // nothing.
                RoomInfo roomInfo = getMvpPresenter().getRoomInfo();
                if (roomInfo != null) {
                    AVRoomActivity.launchWithUid(this, roomInfo.getUid());
                }
                break;
            case R.id.tv_id: {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the stored number without the "ID:" prefix. Tapping before user info has
                // loaded copies whatever erbanNoText holds then.
                ClipData clipData = ClipData.newPlainText("Label", erbanNoText);
                cmb.setPrimaryClip(clipData);
                toast("已经复制到粘贴板");
            }
            break;
        }
    }

    private void initViews() {
        // Each drawable gets bounds of its minimum size. setCompoundDrawables draws only with
        // bounds set, unlike the intrinsic-bounds variant. The null checks skip bounds for a
        // missing resource.
        attentionDrawable = ContextCompat.getDrawable(context, R.drawable.icon_already_attention);
        if (attentionDrawable != null) {
            attentionDrawable.setBounds(0, 0, attentionDrawable.getMinimumWidth(), attentionDrawable.getMinimumHeight());
        }
        newAttentionDrawable = ContextCompat.getDrawable(context, R.drawable.icon_new_attention);
        if (newAttentionDrawable != null) {
            newAttentionDrawable.setBounds(0, 0, newAttentionDrawable.getMinimumWidth(), newAttentionDrawable.getMinimumHeight());
        }
        beautifulNumberDrawable = ContextCompat.getDrawable(context, R.drawable.ic_beautiful_number);
        if (beautifulNumberDrawable != null) {
            beautifulNumberDrawable.setBounds(0, 0, beautifulNumberDrawable.getMinimumWidth(), beautifulNumberDrawable.getMinimumHeight());
        }
        copyDrawable = ContextCompat.getDrawable(context, R.drawable.ic_copy);
        if (copyDrawable != null) {
            copyDrawable.setBounds(0, 0, copyDrawable.getMinimumWidth(), copyDrawable.getMinimumHeight());
        }
        maleDrawable = ContextCompat.getDrawable(context, R.drawable.ic_male);
        if (maleDrawable != null) {
            maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(), maleDrawable.getMinimumHeight());
        }
        femaleDrawable = ContextCompat.getDrawable(context, R.drawable.ic_female);
        if (femaleDrawable != null) {
            femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
        }
        // Three tabs with ids 1 to 3, in the same order as the fragment list below, so tab index
        // and pager index match. The adapter starts at index 0.
        List<TabInfo> tabInfoList = new ArrayList<>(2);
        tabInfoList.add(new TabInfo(1, "资料"));
        tabInfoList.add(new TabInfo(2, "礼物"));
        tabInfoList.add(new TabInfo(3, "座驾"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        PersonalHomepageTabAdapter familyTabAdapter = new PersonalHomepageTabAdapter(this, tabInfoList, 0);
        familyTabAdapter.setTabClickListener(this);
        commonNavigator.setAdapter(familyTabAdapter);
        mMagicIndicator.setNavigator(commonNavigator);
        // Links the indicator and the pager so that swiping and tab selection stay in step.
        MagicIndicatorBinder.bind(mMagicIndicator, mViewPager);

        List<Fragment> fragments = new ArrayList<>();
        PersonalHomepageUserDataFragment userDataFragment = PersonalHomepageUserDataFragment.newInstance(userId);
        // Only the profile fragment gets this activity as its listener.
        userDataFragment.setUserInfoListener(this);
        PersonalHomepageUserGiftFragment userGiftFragment = PersonalHomepageUserGiftFragment.newInstance(userId);
        PersonalHomepageUserCarFragment userCarFragment = PersonalHomepageUserCarFragment.newInstance(userId);
        fragments.add(userDataFragment);
        fragments.add(userGiftFragment);
        fragments.add(userCarFragment);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // The limit equals the page count, so all three fragments stay alive when switching tabs
        // instead of being rebuilt.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        // The title starts hidden and is shown only once the app bar has collapsed past the
        // threshold.
        mTitleText.setVisibility(View.GONE);
    }

    private void initSvgaParser() {
        svgaParser = new SVGAParser(context);
        // The shared audio manager and its player are fetched here, before any toggleVoicePlay
        // call can use them.
        audioPlayAndRecordManager = AudioPlayAndRecordManager.getInstance();
        audioPlayer = audioPlayAndRecordManager.getAudioPlayer(null, null);
        // Hidden until a successful SVGA parse in playSvgaUrl makes it visible.
        mSVGAImageView.setVisibility(View.GONE);
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The threshold is 50dp. Past it, the toolbar turns solid with the title and dark icons.
        // Below it, the background is white with alpha growing linearly with the offset, and the
        // icons are light.
        if (Math.abs(verticalOffset) > DensityUtil.dp2px(getApplicationContext(), 50)) {
            mTitleText.setVisibility(View.VISIBLE);
            mToolBarLayout.setBackgroundResource(R.color.project_bg_color);
            mBackImage.setImageResource(R.drawable.ic_common_back_black);
            mMoreImage.setImageResource(R.drawable.ic_more_black);
            mEditImage.setImageResource(R.mipmap.ic_edit_black);
        } else {
            mTitleText.setVisibility(View.GONE);
            // Worked example at density 2 (threshold 100px): offset -40 gives alpha 0.4, so
            // argb(102, 255, 255, 255). Offset 0 gives a fully transparent toolbar.
            float alpha = (float) Math.abs(verticalOffset) / DensityUtil.dp2px(getApplicationContext(), 50);
            mToolBarLayout.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
            mBackImage.setImageResource(R.drawable.ic_common_back_while);
            mMoreImage.setImageResource(R.drawable.ic_more_white);
            mEditImage.setImageResource(R.mipmap.ic_edit);
        }
    }

    private void showCancelAttentionDialog() {
        String cancelAttentionTips;
        // The confirm text warns that the friend relationship ends when the users are mutual
        // friends, and is a plain confirm otherwise.
        if (IMFriendModel.get().isMyFriend("" + userId)) {
            cancelAttentionTips = "取消关注将不再是好友关系，确定取消关注？";
        } else {
            cancelAttentionTips = "确定取消关注？";
        }
        getDialogManager().showOkCancelDialog(cancelAttentionTips,true,new CommonDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                // On confirm, the dialog is swapped for a progress dialog before the unfollow
                // request, and onAttentionResult closes it.
                getDialogManager().dismissDialog();
                getDialogManager().showProgressDialog(PersonalHomepageActivity.this.context, "请稍后...");
                getMvpPresenter().setAttention(userId, false);
            }

            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Only updates for the uid shown on this page reload it. Events about other users are
        // ignored.
        if (userInfo.getUid() == userId) {
            refreshUserInfo(userId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops playback only when this screen started it, and resets the flag to match.
        if (voicePlayState == 1) {
            voicePlayState = 0;
            audioPlayAndRecordManager.stopPlay();
        }
        if (audioPlayer != null) {
            // Clears the play listener so the shared player no longer calls back into this
            // finished activity.
            audioPlayer.setOnPlayListener(null);
        }
    }
}
