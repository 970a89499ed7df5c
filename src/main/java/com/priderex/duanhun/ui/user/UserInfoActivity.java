/*
 * Shows a profile screen for the user whose id arrives in the "userId" intent extra, filling it
 * from several independent async loads. onCreate wires the views and adapters, then requests the
 * profile, magic wall, gift wall and chat room events, while onResume requests the car list again
 * each time the screen comes back. The profile result fans out: bindUserInfo fills the header,
 * tags, photos and family card and, for another user's profile, the follow state and current room,
 * and loadRoomInfo fetches the room owned by that user. Fields such as userInfo, roomInfo and
 * currentRoom carry these results to the click handler, which drives follow, unfollow, chat, voice
 * playback, reporting and navigation. Scrolling past a threshold swaps the title bar between a
 * transparent style and a solid one.
 */
package com.priderex.duanhun.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minebex.xinyue.R;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.common.widget.dialog.ActionSheetDialog;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.UserNavigator;
import com.priderex.duanhun.databinding.ActivityUserInfoBinding;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.relation.AttentionListActivity;
import com.priderex.duanhun.ui.relation.FansListActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.ui.widget.ObservableScrollView;
import com.priderex.duanhun.helper.ActionItemHelper;
import com.priderex.duanhun.utils.rx.ApiTransformer;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.im.friend.IMFriendModel;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserPhoto;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;
import com.priderex.xchat_android_library.utils.StringUtils;
import com.priderex.xchat_android_core.utils.net.BeanObserver;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息页面
 */
@Deprecated
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, PhotoWallAdapter.Listener, ObservableScrollView.ScrollListener , UserInfoCarAdapter.Listener {
    private static final String className = UserInfoActivity.class.getSimpleName();

    /**
     * Data binding for activity_user_info; the click handler, counts, user info and follow state
     * are pushed into it as variables.
     */
    private ActivityUserInfoBinding binding;
    /**
     * Reference to this activity, used as the Context inside anonymous callbacks, where this would
     * mean the callback object.
     */
    private UserInfoActivity activity;
    /**
     * Latest profile, set by onUserInfoLoaded or by an EventBus update; it is null until the first
     * load finishes, which several click branches check for.
     */
    private UserInfo userInfo;
    /**
     * Id of the profile being shown, read from the intent in onCreate with 0 when the extra is
     * absent; comparing it with the logged-in uid decides the own-profile layout.
     */
    private long userId;
    /**
     * Room returned by getUserRoom, which is only requested for another user's profile; the
     * user_where click opens it.
     */
    private RoomInfo currentRoom;
    /**
     * Room returned by requestRoomInfo for the profile's uid; the user_room click opens it.
     */
    private RoomInfo roomInfo;
    private GiftWallAdapter giftWallAdapter;
    private PhotoWallAdapter photoAdapter;
    /**
     * Shared with the photo adapter and sent whole to the photo viewer, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<UserPhoto> photos = new ArrayList<>();
    private BaseAdapter<MagicInfo> magicAdapter;//魔法墙的adapter

    private AudioPlayAndRecordManager audioManager;
    private AudioPlayer audioPlayer;

    private int voiceState = 0; // 0 暂停播放   1 开始播放
    private int scrollState = 0; //0 初始状态  1 滚动状态

    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        UserModel.get().getUserInfo(userId, true)
                .compose(bindToLifecycle())
                .subscribe(this::onUserInfoLoaded, this::onUserInfoError);
    }

    private BaseAdapter<CarInfo> carAdapter;
    /**
     * Hidden until a car effect parses; initCarSvga must set it before the first profile result
     * arrives, because onUserInfoLoaded reads it.
     */
    private SVGAImageView carSvgaView;
    private SVGAParser svgaParser;

    private void initCarSvga() {
        carSvgaView = findViewById(R.id.user_info_svga_car);
        svgaParser = new SVGAParser(this);
        carSvgaView.setVisibility(View.GONE);
    }

    private BaseAdapter<UserRankInfo> rankAdapter;

    /**
     * Handles every profile result: it shows the rank list or its empty label, starts the car
     * effect when allowed, then binds the profile and requests the room. A null profile still
     * reaches bindUserInfo and loadRoomInfo, which both return without doing anything.
     */
    private void onUserInfoLoaded(UserInfo userInfo) throws Exception {
            this.userInfo = userInfo;
        //礼物排名
        if (userInfo == null || CollectionUtils.isEmpty(userInfo.getUserRankList())) {
            binding.rvRank.setVisibility(View.GONE);
            binding.tvNoRank.setVisibility(View.VISIBLE);
        } else {
            binding.rvRank.setVisibility(View.VISIBLE);
            binding.tvNoRank.setVisibility(View.GONE);
            rankAdapter.setNewData(userInfo.getUserRankList());
        }

        if (userInfo != null && userInfo.getCarInfo() != null) {
            // The effect only plays for a car that is in use and has status 3; the isAnimating
            // check keeps a second load from restarting an animation that is already running.
            if (userInfo.getCarInfo().isUsing() && userInfo.getCarInfo().getStatus() == 3) {
                if (!carSvgaView.isAnimating()) {
                    playCarEffect(userInfo.getCarInfo().getEffect());
                }
            }
        }
        bindUserInfo(this.userInfo);
        loadRoomInfo(userInfo);
    }

    private void onUserInfoError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    @SuppressLint("CheckResult")
    private void loadMagicWall() {
        //监听数据
        MagicModel.get()
                .getTargetMagicWall(userId)
                .compose(bindToLifecycle())
                .subscribe(this::onMagicWallLoaded);
    }

    /**
     * Receives the list and the error together through the two-argument form of subscribe; on
     * error it toasts the message and leaves the adapter untouched.
     */
    private void onMagicWallLoaded(List<MagicInfo> magicInfoList, Throwable throwable) throws Exception {
        if (throwable != null) {
            toast(throwable.getMessage());
            return;
        }
        magicAdapter.setNewData(magicInfoList);
        //个性瓷器的总数
        int magicTotalNum = 0;
        if (!CollectionUtils.isEmpty(magicInfoList)) {
            for (MagicInfo info : magicInfoList) {
                magicTotalNum += info.getAmount();
            }
        }
        binding.setMagicCount(magicTotalNum);
    }

    @SuppressLint("CheckResult")
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            binding.setUserInfo(userInfo);
            List<String> userTagList = userInfo.getUserTagList();
            showUserTags(userTagList);
            binding.tvAge.setText(String.valueOf(userInfo.getAge()));
            photos.clear();
            if (userInfo.getPrivatePhoto() != null) {
                photos.addAll(userInfo.getPrivatePhoto());
            }
            photoAdapter = new PhotoWallAdapter(photos, 0);
            // On the user's own profile the follow and fan rows become clickable and the photos
            // editable; the no-photo label is only managed for other users.
            if (AuthModel.get().getCurrentUid() == userId) {
                binding.setIsMyself(true);
                findViewById(R.id.lly_attention).setOnClickListener(this);
                findViewById(R.id.lly_fans).setOnClickListener(this);

                photoAdapter.setEditable(true);
            } else {
                if (photos.size() == 0) {
                    binding.tvNoPhoto.setVisibility(View.VISIBLE);
                } else {
                    binding.tvNoPhoto.setVisibility(View.GONE);
                }
                binding.setIsMyself(false);
                photoAdapter.setEditable(false);
            }
            binding.rvPhoto.setAdapter(photoAdapter);
            photoAdapter.setListener(this);

            // Follow state and current room are only queried when the profile belongs to someone
            // else.
            if (AuthModel.get().getCurrentUid() != userInfo.getUid()) {
                PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), userInfo.getUid())
                        .subscribe(this::onPraisedLoaded);

                AvRoomModel.get().getUserRoom(userId)
                        .compose(bindToLifecycle())
                        .subscribe(this::onUserRoomLoaded);
            }
            // The family card appears only for a non-empty family id other than "0" while
            // BasicConfig.isCheck() is false; in every other case it is hidden.
            if (!"0".equals(userInfo.getBelongFamilyId()) && !TextUtils.isEmpty(userInfo.getBelongFamilyId()) && !BasicConfig.INSTANCE.isCheck()) {
                //如果是加入了家族，则显示家族信息
                FamilyModel.Instance().loadFamilySimpleInfo(userInfo.getBelongFamilyId())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new BeanObserver<FamilyInfo>() {
                            @Override
                            public void onSuccess(FamilyInfo familyInfo) {
                                binding.includeFamily.familyLayout.setVisibility(View.VISIBLE);
                                GlideApp.with(activity).load(familyInfo.getFamilyIcon()).dontAnimate()
                                        .placeholder(R.drawable.default_cover)
                                        .transforms(new CenterCrop(), new RoundedCorners(10))
                                        .error(R.drawable.default_cover)
                                        .into(binding.includeFamily.ivFamilyAvatar);
                                binding.includeFamily.tvFamilyName.setText(familyInfo.getFamilyName());
                                binding.includeFamily.tvFamilyId.setText(String.format(getResources().getString(R.string.family_id), familyInfo.getFamilyId()));
                                binding.includeFamily.tvMemberCount.setText(String.format(getResources().getString(R.string.family_member_count), String.valueOf(familyInfo.getMemberCount())));
                                binding.includeFamily.familyInfoContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The "from" extra, defaulting to 1, picks the action: 1
                                        // opens the family home, and any other value goes back
                                        // instead.
                                        if (getIntent().getExtras().getInt("from", 1) == 1) {
                                            FamilyHomeActivity.start(activity, familyInfo.getFamilyId());
                                        } else {
                                            onBackPressed();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onErrorMsg(String errorMsg) {

                            }
                        });
            } else {
                binding.includeFamily.familyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the userInfo field rather than a parameter for the new-user flag, so callers must set
     * that field first, as both callers do. Nothing changes when getDefUser() returns 2.
     */
    private void showUserTags(List<String> tagList) {
        if (userInfo.getDefUser() != 2) {
            binding.ivNewUser.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);
            // 前三个子View固定保留，移除之前添加的标签
            for (View child = binding.llUserTag.getChildAt(3); child != null; child = binding.llUserTag.getChildAt(3)) {
                binding.llUserTag.removeView(child);
            }
            if (tagList != null && tagList.size() > 0) {
                for (String tagUrl : tagList) {
                    ImageView tagView = new ImageView(this);
                    // A fixed 16dp height combined with adjustViewBounds lets each tag image take
                    // its width from its own aspect ratio, with a 3dp margin on each side.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(16.0F));
                    params.setMarginStart(DensityUtils.dip2px(this, 3.0F));
                    params.setMarginEnd(ScreenUtil.dip2px(3.0F));
                    tagView.setLayoutParams(params);
                    tagView.setAdjustViewBounds(true);
                    binding.llUserTag.addView(tagView);
                    ImageLoader.loadImageSimple(this, tagUrl, tagView);
                }
            }
        }
    }

    /**
     * Must run after userId is set, because the car adapter is told at construction whether this
     * is the user's own profile; it also creates rankAdapter and magicAdapter before the loads
     * that fill them.
     */
    private void initViews() {

        binding.rvPhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Four columns; showGiftWall pads the gift list to a multiple of four to match.
        binding.rvGiftWall.setLayoutManager(new GridLayoutManager(this, 4));
        binding.scrollView.setScrollViewListener(this);

        // Three columns; onUserCarsLoaded pads the car list to match, and nested scrolling is off
        // so the grid scrolls along with the outer scroll view.
        binding.rvCar.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvCar.setNestedScrollingEnabled(false);
        carAdapter = new UserInfoCarAdapter(R.layout.item_user_car, 3, AuthModel.get().getCurrentUid() == userId, this);
        binding.rvCar.setAdapter(carAdapter);


        binding.rvRank.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rankAdapter = new RankAdapter(R.layout.item_user_rank, 21);
        binding.rvRank.setAdapter(rankAdapter);


        magicAdapter = new BaseAdapter<MagicInfo>(R.layout.list_item_magic_wall_info, 16);

        binding.rvMagicWall.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        magicAdapter.bindToRecyclerView(binding.rvMagicWall);
    }

    private void setupVoiceButton() {
        //语音播放
        audioManager = AudioPlayAndRecordManager.getInstance();
        // Player taken from the singleton manager; toggleVoicePlay sets its data source, and
        // onDestroy clears its play listener.
        audioPlayer = audioManager.getAudioPlayer(null, null);
        binding.ivPlayAudio.setOnClickListener(this);
    }

    /**
     * Downloads and parses an SVGA animation from url and plays it once; an empty url does
     * nothing, and a parse error hides the view.
     */
    private void playCarEffect(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            svgaParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    carPlaying = false;
                    carSvgaView.setVisibility(View.GONE);
                }

                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    carSvgaView.setVisibility(View.VISIBLE);
                    carSvgaView.setLoops(1);
                    carSvgaView.setImageDrawable(new SVGADrawable(svgaVideoEntity));
                    carSvgaView.startAnimation();
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            carPlaying = false;
        }
    }

    private boolean carPlaying;

    @Override
    public void onPhotoClick(int position, UserPhoto info) {
        try {
            Intent intent = new Intent(activity, ShowPhotoActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("photoList", photos);
            startActivity(intent);
        } catch (Exception e) {

        }

    }

    @Override
    public void onDecorationClick() {
        DecorationStoreActivity.launch(this, userId);
    }

    @Override
    public void onAddClick() {
        UserNavigator.startModifyPhotos(this, userId);
    }

    @Override
    public void onClick(View v) {
        // Clicks reach this method through binding.setClick or through listeners set directly; ids
        // not listed here are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                UserNavigator.startEditUserInfo(this, userId);
                break;
            case R.id.attention_layout:
                //关注
                getDialogManager().showProgressDialog(this, "请稍后...");
                if (userInfo != null) {
                    PraiseModel.get().praise(userInfo.getUid(), true)
                            .doOnError(new ApiTransformer<>(true))
                            .subscribe(this::onAttentionSuccess);
                }
                break;
            case R.id.already_attention_layout:
                String res = "确定取消关注？";
                // A mutual friend gets a different prompt, warning that unfollowing also ends the
                // friendship.
                if (IMFriendModel.get().isMyFriend(userInfo.getUid() + "")) {
                    res = "取消关注将不再是好友关系，确定取消关注？";
                }

                getDialogManager().showOkCancelDialog(res, true,new CommonDialog.ActionCallback(){
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        getDialogManager().dismissDialog();
                        getDialogManager().showProgressDialog(UserInfoActivity.this, "请稍后...");
                        // Unfollow is the same praise call with false; success goes through the
                        // helper below to onUnfollowSuccess, which resets the button and closes
                        // the progress dialog.
                        PraiseModel.get().praise(userInfo.getUid(), false)
                                .doOnError(new ApiTransformer<>(true))
                                .subscribe(this::onUnfollowResult);
                    }
                    private void onUnfollowResult(String result) throws Exception {
                        UserInfoActivity.this.onUnfollowSuccess();
                    }
                });
                break;
            case R.id.send_msg_layout:
                //跳转到聊天页面
                if(NimUserInfoCache.getInstance().getUserInfo(userId+"") != null) {
                    NimP2PMessageActivity.start(this, userId+"");
                }else {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(userId+"", new RequestCallbackWrapper<NimUserInfo>() {
                        @Override
                        public void onResult(int i, NimUserInfo nimUserInfo, Throwable throwable) {
                            if(200 == i){
                                NimP2PMessageActivity.start(UserInfoActivity.this, userId+"");
                            }else {
                                toast("网络异常，请重试");
                            }
                        }
                    });
                }

                break;
            case R.id.iv_play_audio:
                if (userInfo == null || StringUtils.isEmpty(userInfo.getUserVoice()))//无语音，直接返回
                    return;
                toggleVoicePlay();
                break;
            case R.id.user_where:
                // Uses currentRoom from getUserRoom, which must also be valid; the user_room
                // branch below uses the separately loaded roomInfo.
                if (currentRoom != null && currentRoom.isValid()) {
                    AVRoomActivity.launchWithUid(context, currentRoom.getUid());
                } else {
                    ToastUtils.show("用户不在任何房间内");
                }
                break;
            case R.id.tv_black:
                if (userInfo == null || TextUtils.isEmpty(userInfo.getUid() + ""))
                    return;
                // Builds an action sheet with a single report entry for this uid, tagged USERCARD,
                // plus a cancel button; touching outside closes it.
                long dimenUid = userInfo.getUid();
                ArrayList<ActionItem> actionItemDataUserCard = new ArrayList<>(2);
                actionItemDataUserCard.add(ActionItemHelper.createReportItem(context, "举报", dimenUid, "USERCARD"));
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity, "", actionItemDataUserCard, "取消", false);
                actionSheetDialog.show();
                actionSheetDialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.user_room:
                if (roomInfo != null)
                    AVRoomActivity.launchWithUid(this, roomInfo.getUid());
                break;
            case R.id.user_info_rank_layout:
                // Opens the rank web page for this profile, passing userId as the uid query
                // parameter.
                CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/qm/modules/guardRank/index.html?uid=" + userId);
                break;
            case R.id.lly_attention:
                Intent intent = new Intent(activity, AttentionListActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.lly_fans:
                Intent fansIntent = new Intent(activity, FansListActivity.class);
                activity.startActivity(fansIntent);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info);
        binding.setClick(this);
        binding.setGiftCount(0);
        // Registered here and unregistered in onDestroy, so onCurrentUserInfoUpdate receives
        // UserInfo posts for as long as the screen exists.
        EventBus.getDefault().register(this);
        activity = this;
        userId = getIntent().getLongExtra("userId", 0);
        initViews();
        setupVoiceButton();
        initCarSvga();
        loadUserInfo();
        loadMagicWall();

        // The gift wall result goes straight to showGiftWall, which also replaces the gift count
        // that starts at 0 above.
        UserModel.get().requestUserGiftWall(userId, 2)
                .subscribe(this::onGiftWallLoaded);
        // Room events are watched so that the room entry can be hidden when the room becomes
        // invalid.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(this::onChatRoomEvent);
    }

    private void onGiftWallLoaded(List<GiftWallInfo> giftWallInfoList) throws Exception {
        showGiftWall(giftWallInfoList);
    }

    /**
     * Hides the room entry only for event type 2 with kick-out reason CHAT_ROOM_INVALID; every
     * other event, and null, is ignored.
     */
    private void onChatRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent == null) {
            return;
        }
        if (roomEvent.getEvent() == 2) {
            ChatRoomKickOutEvent reason = roomEvent.getReason();
            if (reason != null && reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                binding.userRoom.setVisibility(View.GONE);//直接隐藏房间
                binding.userRoomTip.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == this.userId) {
            this.userInfo = userInfo;
            bindUserInfo(userInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the play listener on the shared player when the screen is destroyed.
        if (audioPlayer != null)
            audioPlayer.setOnPlayListener(null);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        // Cars load again on every resume, so the grid is refreshed whenever the user comes back
        // to this screen.
        super.onResume();
        CarModel.get().getUserCars(userId).compose(RxHelper.handleBeanData()).compose(bindToLifecycle()).subscribe(this::onUserCarsLoaded);
    }

    /**
     * Rewrites the list before showing it: the first car is replaced by an item with id -9999, and
     * a list longer than six is padded with -9998 fillers and closed by one -9997 item, so its
     * length becomes a multiple of three. Example: 7 items give 7 % 3 = 1, so one filler plus the
     * closing item makes 9; 8 give no filler plus the closing item, also 9; 9 give two fillers
     * plus the closing item, 12. An empty list becomes the single -9999 item, and an error leaves
     * the grid unchanged.
     */
    private void onUserCarsLoaded(List<CarInfo> carInfoList, Throwable throwable) throws Exception {
        if (throwable == null) {

            if (carInfoList.size() > 0) {
                carInfoList.remove(0);
            }
            CarInfo info = new CarInfo();
            info.setCarId(-9999);
            info.setPic("");
            carInfoList.add(0, info);

            if (carInfoList.size() > 6) {
                for (int j = (carInfoList.size() % 3); j < 2; j++) {
                    CarInfo h = new CarInfo();
                    h.setCarId(-9998);
                    h.setPic("");
                    carInfoList.add(h);
                }
                CarInfo h = new CarInfo();
                h.setCarId(-9997);
                h.setPic("");
                carInfoList.add(h);
            }

            carAdapter.setNewData(carInfoList);
        }
    }


    /**
     * Looks up the room owned by the profile's uid; a null profile does nothing.
     */
    private void loadRoomInfo(UserInfo userInfo) {
        if (userInfo == null)
            return;
        AvRoomModel.get().requestRoomInfo(String.valueOf(userInfo.getUid()))
                .compose(bindToLifecycle())
                .subscribe(this::onRoomInfoLoaded);
    }

    /**
     * A null room hides the room entry. Otherwise the stored roomInfo is replaced only when none
     * is stored yet or the room id matches, so a result for a different room keeps the earlier one
     * for clicks, while visibility always follows the new result's isValid.
     */
    private void onRoomInfoLoaded(RoomInfo roomInfo) throws Exception {
        //房间为空 隐藏取房间信息btn
        if (roomInfo == null) {
            binding.userRoom.setVisibility(View.GONE);
            binding.userRoomTip.setVisibility(View.GONE);
            return;
        }

        //房间不为空
        if (this.roomInfo != null && this.roomInfo.getRoomId() == roomInfo.getRoomId()) {
            this.roomInfo = roomInfo;
        } else if (this.roomInfo == null) {
            this.roomInfo = roomInfo;
        }
        binding.userRoom.setVisibility(roomInfo.isValid() ? View.VISIBLE : View.GONE);//直接隐藏房间
        binding.userRoomTip.setVisibility(roomInfo.isValid() ? View.VISIBLE : View.GONE);
    }


    private void setRoomButtonsVisible(boolean visible) {
        binding.userWhere.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.userWhereTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs when the current-room lookup fails: it hides the location buttons, closes any dialog
     * and toasts the message.
     */
    public void onRoomError(String errMsg) {
        setRoomButtonsVisible(false);
        getDialogManager().dismissDialog();

        toast(errMsg);
    }

    public void onRoomFetched(RoomInfo room) {
        this.currentRoom = room;
        getDialogManager().dismissDialog();
        // The buttons show only for a non-null room whose uid is positive.
        setRoomButtonsVisible(room != null && room.getUid() > 0);
    }

    /**
     * An error, a success and a failed result each go to one handler; a null result with no error
     * changes nothing.
     */
    private void onUserRoomLoaded(RoomResult roomInfoRoomResult, Throwable throwable) throws Exception {
        if (throwable != null) {
            onRoomError(throwable.getMessage());
            return;
        }
        if (roomInfoRoomResult != null && roomInfoRoomResult.isSuccess()) {
            onRoomFetched(roomInfoRoomResult.getData());
        } else if (roomInfoRoomResult != null && !roomInfoRoomResult.isSuccess()) {
            onRoomError(roomInfoRoomResult.getError());
        }
    }

    /**
     * True shows the unfollow state, false shows the follow button.
     */
    private void onPraisedLoaded(Boolean praised) throws Exception {
        // 展示取消关注UI
        binding.setIsPraised(praised);
    }

    public void onUnfollowSuccess() {
        toast("取消关注成功");
        getDialogManager().dismissDialog();

        // 展示关注UI
        binding.setIsPraised(false);
    }

    public void onFollowSuccess() {
        getDialogManager().dismissDialog();
        toast("关注成功，相互关注可成为好友哦！");
        // 展示取消关注UI
        binding.setIsPraised(true);
    }

    private void onAttentionSuccess(String result) throws Exception {
        onFollowSuccess();
    }


    /**
     * voiceState flips between 0 and 1 on each tap: from 0 it sets the voice url as the player's
     * source and starts playback, from 1 it stops playback, and the icon changes along with the
     * state.
     */
    private void toggleVoicePlay() {
        if (voiceState == 0) {//  0 暂停播放
            voiceState = 1;
            binding.ivPlayAudio.setImageResource(R.drawable.icon_user_voice_play);
            audioPlayer.setDataSource(userInfo.getUserVoice());
            audioManager.play();
        } else if (voiceState == 1) {//   1 开始播放
            voiceState = 0;
            binding.ivPlayAudio.setImageResource(R.drawable.icon_user_voice_pause);
            audioManager.stopPlay();
        }
    }

    /**
     * Counts received gifts before padding, so the fillers add nothing to the total. A list of
     * more than eight items is padded with -9998 fillers and closed by one -9999 item to reach a
     * multiple of four: 9 items give 9 % 4 = 1, so two fillers plus the closing item make 12. The
     * passed list itself is changed, and each call replaces the old adapter with a new one.
     */
    public void showGiftWall(List<GiftWallInfo> list) {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            count += list.get(i).getReciveCount();
        }
        GiftWallInfo g;
        int size = list.size();
        if (size > 8) {
            for (int j = (size % 4); j < 3; j++) {
                g = new GiftWallInfo();
                g.setGiftId(-9998);
                list.add(g);
            }

            g = new GiftWallInfo();
            g.setGiftId(-9999);
            list.add(g);
        }

        giftWallAdapter = new GiftWallAdapter(this);
        giftWallAdapter.setGifts(list);
        binding.rvGiftWall.setAdapter(giftWallAdapter);
        binding.rvGiftWall.setNestedScrollingEnabled(false);
        binding.setGiftCount(count);
    }

    @Override
    public void onScrolled(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (oldy > 300 && scrollState == 0) {
            scrollState = 1;
            binding.tvTitleNick.setVisibility(View.VISIBLE);
            if (userInfo != null) {
                binding.tvTitleNick.setText(userInfo.getNick());
            }
            binding.titleBar.setBackgroundResource(R.color.colorPrimaryDark);
            binding.ivBack.setImageResource(R.drawable.ic_common_back_black);
            binding.ivMore.setImageResource(R.drawable.ic_more_black);
            binding.ivEdit.setImageResource(R.mipmap.ic_edit_black);
        } else if (oldy <= 300 && scrollState == 1) {
            scrollState = 0;
            binding.tvTitleNick.setVisibility(View.GONE);
            binding.titleBar.setBackgroundResource(R.color.transparent);
            binding.ivBack.setImageResource(R.drawable.ic_common_back_while);
            binding.ivMore.setImageResource(R.drawable.ic_more_white);
            binding.ivEdit.setImageResource(R.mipmap.ic_edit);
        }
    }
}
