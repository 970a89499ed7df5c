/*
 * Edits one room text field and saves it to the server. start opens it for a result with request
 * code 9999 and passes the text in the "desc" extra, and init loads that text into the input,
 * where a live counter shows its length out of 300. The Finish action trims the text and sends it
 * as the introduction through RoomSettingModel, as owner or admin, copying every other field from
 * the current room. accept receives the response, puts the saved introduction and room_desc in the
 * result Intent and finishes, and onDestroy disposes any pending request.
 */
package com.priderex.duanhun.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.AbstractSimpleEditBinding;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.model.RoomSettingModel;
import com.priderex.xchat_android_library.annotation.TypeId;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

/**
 * 直播间话题编辑
 */
@TypeId(R.layout.activity_room_title_edit)
public class RoomTitleEditActivity extends BaseBindingActivity<AbstractSimpleEditBinding> implements BiConsumer<RoomInfo, Throwable> {

    /**
     * Holds the update requests so onDestroy can dispose them.
     */
    private CompositeDisposable disposables;
    /**
     * Used only for the counter text; input length is not limited here.
     */
    private int maxLength = 300;
    private DialogHelper dialogHelper;

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Colors the digits of the current length. For example, 42 characters show "42/300" with
        // the first two characters tinted. A length of 1000 or more still tints only three digits,
        // and an empty input shows a plain "0/300".
        @Override
        public void afterTextChanged(Editable s) {
            //用户长度提示
            int size = s.length();
            if (size > 0) {
                String count = size + "/" + maxLength;
                int length = 1;
                if (size > 9 && size < 100) {
                    length = 2;
                } else if (size > 99) {
                    length = 3;
                }
                SpannableStringBuilder countText = new SpannableStringBuilder(count);
                countText.setSpan(new ForegroundColorSpan(Color.parseColor("#F8D583")), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mBinding.hintText.setText(countText);
            } else {
                String count = "0" + "/" + maxLength;
                mBinding.hintText.setText(count);
            }
        }
    };

    /**
     * Empty text is rejected with a toast. Without a current room the method returns silently, and
     * only the owner or an admin sends a request.
     */
    private void updateAnnouncement(String title, String announcement) {
        if (TextUtils.isEmpty(announcement)) {
            Toast.makeText(this, "公告不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        RoomSettingModel model = new RoomSettingModel();
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        if (AvRoomDataManager.get().isRoomOwner()) {
            dialogHelper.showWaitDialog(this);
            // The owner path resends the room's existing title, description, password, tag, tag
            // id, gift effect and audio quality, so only the introduction changes.
            Disposable disposable = model.updateRoomInfo(mCurrentRoomInfo.title, mCurrentRoomInfo.getRoomDesc(),
                    announcement, mCurrentRoomInfo.getRoomPwd(), mCurrentRoomInfo.getRoomTag(), mCurrentRoomInfo.tagId,
                    currentUid, ticket, mCurrentRoomInfo.isHasAnimationEffect(), mCurrentRoomInfo.getAudioQuality()).subscribe(this);
            disposables.add(disposable);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            dialogHelper.showWaitDialog(this);
            // Same as the owner path, but keyed by the room's uid.
            Disposable disposable = model.updateByAdmin(mCurrentRoomInfo.getUid(),
                    mCurrentRoomInfo.title, mCurrentRoomInfo.getRoomDesc(), announcement, mCurrentRoomInfo.getRoomPwd(),
                    mCurrentRoomInfo.getRoomTag(), mCurrentRoomInfo.tagId, currentUid, ticket, mCurrentRoomInfo.isHasAnimationEffect(), mCurrentRoomInfo.getAudioQuality())
                    .subscribe(this);
            disposables.add(disposable);
        }
    }

    /**
     * 启动编辑窗口
     *
     * @param desc 需要被编辑的文本数据
     */
    public static void start(Activity activity, String title, String desc) {
        Intent intent = new Intent(activity, RoomTitleEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        // RoomSettingActivity.onActivityResult matches this request code.
        activity.startActivityForResult(intent, 9999);
    }

    @Override
    protected void init() {
        String title = getResources().getString(R.string.title_room_title_edit);
        initTitleBar(title);
        mBinding.setClickListener(this);
        // The watcher is added before the text is set below, so the counter reflects the initial
        // text.
        mBinding.inputEdit.addTextChangedListener(textWatcher);

        Intent intent = getIntent();
        intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        mBinding.inputEdit.setText(desc);

        // The disposables and dialog helper are created here, before the Finish action can use
        // them in updateAnnouncement.
        disposables = new CompositeDisposable();
        dialogHelper = new DialogHelper(this);
        mBinding.titleBar.setActionTextColor(Color.parseColor("#F8D583"));
        mBinding.titleBar.addAction(new TitleBar.TextAction(getResources().getString(R.string.label_finish)) {
            @Override
            public void performAction(View view) {
                updateAnnouncement("", mBinding.inputEdit.getText().toString().trim());
            }
        });
    }

    @Override
    public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
        dialogHelper.dismissSafely();
        if (throwable != null) {
            Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
        } else {
            // Re-queries the room check for the current user and discards the result.
            AvRoomModel.get().getCheckRoom(AuthModel.get().getCurrentUid(), true).subscribe();
            Intent intent = new Intent();
            intent.putExtra("introduction", roomInfo.getIntroduction());
            intent.putExtra("room_desc", roomInfo.getRoomDesc());
            // Returns both the introduction and room_desc; RoomSettingActivity reads only
            // room_desc.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dialogHelper.dismissSafely();
        // Disposes pending requests so accept does not run after the screen is gone.
        disposables.dispose();
    }
}
