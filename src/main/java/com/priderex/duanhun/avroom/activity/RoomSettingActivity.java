/*
 * Lets the owner or an admin of the current room edit its name, topic, password, tag, gift-effect
 * and audio-quality settings, and submits only the fields that changed. onCreate reads the current
 * room from AvRoomDataManager, fills the form and asks the presenter for the tag list and the
 * room, and the presenter answers through the RoomSettingView callbacks. A label click records
 * roomTag and selectedTab. The topic row opens RoomTitleEditActivity and takes back its result in
 * onActivityResult. Save builds the changes and sends them through the owner or admin presenter
 * call, and onSettingRoomLoaded dismisses the progress dialog and closes the screen.
 */
package com.priderex.duanhun.avroom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.room.callback.RoomSettingView;
import com.priderex.duanhun.databinding.AbstractRoomSettingsBinding;
import com.priderex.duanhun.avroom.presenter.RoomSettingPresenter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.KickOutEvent;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.manager.RtcEngineManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseMvpActivity<RoomSettingView, RoomSettingPresenter>
        implements LabelsView.OnLabelClickListener, View.OnClickListener, RoomSettingView {
    /**
     * Snapshot of the current room taken in onCreate. It is the baseline saveRoomSettings compares
     * edits against; when it is null, saving does nothing.
     */
    private RoomInfo roomInfo;
    private AbstractRoomSettingsBinding binding;
    /**
     * Tag chosen by the last label click. While it is null, saving sends the room's own tagId.
     */
    private RoomSettingTabInfo selectedTab;
    /**
     * Name of the chosen tag. initViews turns a null into "" so saveRoomSettings can call equals
     * on it.
     */
    private String roomTag;
    private LabelsView labelsView;
    private List<String> labelNames;
    private LinearLayout labelLayout;
    private RelativeLayout managerLayout;
    private RelativeLayout blackLayout;
    /**
     * Tabs from the presenter, in the same order as labelNames, so one label position indexes both
     * lists.
     */
    private List<RoomSettingTabInfo> tabInfos;
    
    private EditText nameEdit;
    private EditText pwdEdit;
    private TextView topicEdit;

    /**
     * In KTV mode the switch is flipped back to its previous state and a toast is shown.
     * Otherwise, turning it on asks for confirmation and cancel unchecks it again, while turning
     * it off needs no prompt.
     */
    private void onAudioQualityChanged(CompoundButton compoundButton, boolean checked) {
        if (RtcEngineManager.get().isOpenKtv()) {
            ToastUtils.showToast("KTV模式下暂时不支持切换音质哦~~");
            binding.audioSwitch.setChecked(!checked);
        } else if (checked) {
            getDialogManager().showTitledSpannableDialog("提示", new SpannableString("开启高品质音效效果将导致声音较大延迟，请慎重选择"), "确定", "取消", new DialogHelper.DefaultDialogListener() {
                @Override
                public void onCancel() {
                    binding.audioSwitch.setChecked(false);
                }

                @Override
                public void onConfirm() {
                    binding.audioSwitch.setChecked(true);
                }
            });
        }
    }

    /**
     * Uses binding, so it must run after setContentView in onCreate.
     */
    private void initViews(){
        nameEdit = findViewById(R.id.name_edit);
        topicEdit = findViewById(R.id.topic_edit);
        pwdEdit = findViewById(R.id.pwd_edit);
        labelsView = findViewById(R.id.labels_view);
        managerLayout = findViewById(R.id.manager_layout);
        blackLayout = findViewById(R.id.black_layout);
        labelLayout = findViewById(R.id.label_layout);

        managerLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        topicEdit.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        if(roomInfo!=null){
            nameEdit.setText(roomInfo.getTitle());
            pwdEdit.setText(roomInfo.getRoomPwd());
            roomTag = roomInfo.getRoomTag();
            // Audio quality 2 shows as on. saveRoomSettings maps on back to 2 and off to 1.
            binding.audioSwitch.setChecked(roomInfo.getAudioQuality()==2);
            if(!TextUtils.isEmpty(roomInfo.getRoomDesc())){
                topicEdit.setText(roomInfo.getRoomDesc());
            }
        }
        // Covers both a null room and a room without a tag.
        if(roomTag==null){
            roomTag = "";
        }

        // The listeners are attached only after the initial setChecked, so filling the form does
        // not open the confirmation dialogs.
        binding.audioSwitch.setOnCheckedChangeListener((compoundButton, b) -> onAudioQualityChanged(compoundButton, b));

        binding.giftSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onGiftEffectChanged(buttonView,isChecked));

    }

    /**
     * Only turning effects off asks for confirmation. Cancel re-checks the switch, which re-enters
     * here with true and shows nothing.
     */
    private void onGiftEffectChanged(CompoundButton compoundButton, boolean bChecked) {
        if(!bChecked){
            getDialogManager().showTitledSpannableDialog("提示", new SpannableString("关闭后将看不到礼物特效，运作更加流畅，是否确认关闭礼物特效"), "确定", "取消", new DialogHelper.DefaultDialogListener() {
                @Override
                public void onCancel() {
                    binding.giftSwitch.setChecked(true);
                }

                @Override
                public void onConfirm() {
                    binding.giftSwitch.setChecked(false);
                }
            });
        }
    }

    /**
     * Each text field is sent only when it differs from the stored value, with null stored values
     * read as "", and as null otherwise. For example, a stored title "A" with the edit still "A"
     * gives null, and an edit of "B" gives "B".
     */
    private void saveRoomSettings() {
        if(roomInfo!=null){
            String compoundNameEdit = !nameEdit.getText().toString().equals(emptyIfNull(roomInfo.getTitle()))?nameEdit.getText().toString():null;
            String compoundTopicEdit = !topicEdit.getText().toString().equals(emptyIfNull(roomInfo.getRoomDesc()))?topicEdit.getText().toString():null;
            String compoundPwdEdit = !pwdEdit.getText().toString().equals(emptyIfNull(roomInfo.getRoomPwd()))?pwdEdit.getText().toString():null;
            String compoundRoomTag = !roomTag.equals(emptyIfNull(roomInfo.getRoomTag()))?roomTag:null;
            // True when none of the four text values changed. The two switches are checked
            // separately below.
            boolean hasNotModify = compoundNameEdit == null && compoundTopicEdit == null && compoundPwdEdit == null && compoundRoomTag == null;

            boolean hasNotModifyGiftEffect = binding.giftSwitch.isChecked()==roomInfo.isHasAnimationEffect();

            boolean hasNotModifyAudioQuality = binding.audioSwitch.isChecked() == (roomInfo.getAudioQuality()==2);

            // Sends nothing when no text or switch differs from the snapshot.
            if(hasNotModify&&hasNotModifyGiftEffect&&hasNotModifyAudioQuality){
                toast("暂无更改");
            } else {
                hideKeyboard(nameEdit);
                // The wait dialog is dismissed in onSettingRoomLoaded or onSettingNameChanged.
                getDialogManager().showProgressDialog(this, "请稍后...");
                // Keeps the room's current tag id unless a label was clicked in this session.
                int tagId = roomInfo.tagId;
                if (selectedTab != null) {
                    tagId = selectedTab.getId();
                }

                // The owner updates through updateRoomInfo, and an admin through updateRoomByAdmin
                // with the room's uid. A user who is neither sends no request. Both calls pass
                // quality 2 for on and 1 for off.
                if (AvRoomDataManager.get().isRoomOwner()) {
                    getMvpPresenter().updateRoomInfo(compoundNameEdit, compoundTopicEdit, roomInfo.getIntroduction(), compoundPwdEdit, compoundRoomTag, tagId,binding.giftSwitch.isChecked(),!binding.audioSwitch.isChecked()?1:2);
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    getMvpPresenter().updateRoomByAdmin(roomInfo.getUid(), compoundNameEdit, compoundTopicEdit, roomInfo.getIntroduction(), compoundPwdEdit, compoundRoomTag, tagId, binding.giftSwitch.isChecked(),binding.audioSwitch.isChecked()?2:1);
                }
            }

        }
    }

    /**
     * With no tabs the label row is hidden. Otherwise the label names are shown in tab order, and
     * the room's current tag is preselected when it is among them.
     */
    @Override
    public void onSettingTabsLoaded(List<RoomSettingTabInfo> tabInfos) {
        this.tabInfos = tabInfos;
        if (ListUtils.isEmpty(tabInfos)) {
            labelLayout.setVisibility(View.GONE);
        } else {
            labelLayout.setVisibility(View.VISIBLE);
            labelNames = new ArrayList<>();
            for (RoomSettingTabInfo info : this.tabInfos) {
                this.labelNames.add(info.getName());
            }

            // The cast holds because labelNames was just created as an ArrayList.
            this.labelsView.setLabels((ArrayList<String>) labelNames);
            if (this.roomInfo != null && !TextUtils.isEmpty(this.roomInfo.getRoomTag()) && this.labelNames.contains(this.roomInfo.getRoomTag())) {
                this.labelsView.setSelects(this.labelNames.indexOf(roomInfo.getRoomTag()));
            }
        }
    }

    @Override
    public void onSettingRoomLoaded(RoomInfo roomInfo) {
        // Compares the returned room with the switches. updateGiftEffect2 is called only when
        // effects are off on the server but on here, and updateAudioQuality whenever the quality
        // differs.
        if(binding.giftSwitch.isChecked()!=roomInfo.isHasAnimationEffect()){
            if(!roomInfo.isHasAnimationEffect()){
                getMvpPresenter().updateGiftEffect2(roomInfo);
            }
        }
        if (binding.audioSwitch.isChecked() != (roomInfo.getAudioQuality() == 2)) {
            getMvpPresenter().updateAudioQuality(roomInfo);
        }

        // Closes the progress dialog from saveRoomSettings before leaving the screen.
        getDialogManager().dismissSafely();
        finish();
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((inputMethodManager != null) && (inputMethodManager.isActive()))
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Dismisses the wait dialog and shows the message the presenter passes in.
     */
    @Override
    public void onSettingNameChanged(String name) {
        getDialogManager().dismissSafely();
        toast(name);
    }

    @Override
    public void onSettingRoomUpdated(RoomInfo roomInfo) {
        // The gift listener is already attached, so setting it unchecked here goes through
        // onGiftEffectChanged.
        binding.giftSwitch.setChecked(roomInfo.isHasAnimationEffect());
    }

    @Override
    public void onSettingAnnouncementChanged(String announcement) {
        toast(announcement);
    }

    /**
     * The position indexes tabInfos because the labels were built from it in order.
     */
    @Override
    public void onLabelClick(View label, String title, int position) {
        if (!ListUtils.isEmpty(tabInfos)) {
            selectedTab = tabInfos.get(position);
        }
        roomTag = title;
        labelsView.setSelects(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999 is the request code RoomTitleEditActivity.start uses. Only the room_desc extra is
        // read back into the topic field.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK && data!=null) {
            String roomDesc = data.getStringExtra("room_desc");
            topicEdit.setText(roomDesc);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.manager_layout:
                RoomManagerListActivity.start(RoomSettingActivity.this);
                break;
            case R.id.black_layout:
                RoomBlackListActivity.start(RoomSettingActivity.this);
                break;
            case R.id.tv_save:
                saveRoomSettings();
                break;
            case R.id.topic_edit:
                // Falls back to the current room when onCreate found none. The room description is
                // passed as the title argument and the introduction as the text to edit.
                if (roomInfo == null)
                    roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo != null)
                    RoomTitleEditActivity.start(RoomSettingActivity.this, roomInfo.getRoomDesc(), roomInfo.getIntroduction());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_room_setting);
        initTitleBar(getString(R.string.room_setting));
        // Must be set before initViews, which fills the form from it.
        this.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        initViews();

        this.getMvpPresenter().requestTagList();
        if (this.roomInfo != null)
            this.getMvpPresenter().requestRoomInfo(this.roomInfo.getUid());

        // The manager list row is shown only when the logged-in uid owns the room.
        if (!AvRoomDataManager.get().isRoomOwner(String.valueOf(AuthModel.get().getCurrentUid())))
            this.managerLayout.setVisibility(View.GONE);
        else
            this.managerLayout.setVisibility(View.VISIBLE);

        this.labelsView.setOnLabelClickListener(this);
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The subscription is tied to the activity lifecycle, so it ends with the screen.
        IMNetEaseManager.get().getChatRoomEventObservable().compose(bindToLifecycle()).subscribe(this::onReceiveChatRoomEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent kickOutEvent) {
        this.finish();
    }

    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        // Event code 2 closes the screen, and every other event is ignored.
        if (roomEvent.getEvent() == 2)
            finish();
    }
}
