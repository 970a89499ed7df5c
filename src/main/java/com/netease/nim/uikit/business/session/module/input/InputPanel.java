/*
 * Builds the chat input bar from views found under rootView, and the constructor's init steps must
 * run in their order because each one after findViews uses the fields it fills. The keyboard, the
 * emoji picker and the actions row take turns: opening one through showTextInput,
 * toggleEmoticonPicker or toggleActions hides the others and calls
 * container.proxy.onInputPanelExpand. A voice recorder is made on the first press of the record
 * view and reports back to this object through its IAudioRecordCallback methods. The owning screen
 * has to forward onPause, onDestroy and onActivityResult so that recording stops, the recorder is
 * released and action results arrive.
 */
package com.netease.nim.uikit.business.session.module.input;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.audio.AudioRecordView;
import com.netease.nim.uikit.business.session.emoji.EmojiManager;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * The input panel of a P2P or team chat: text with emoji, voice (hold to talk), and the
 * session's action buttons. Whatever it makes goes to the chat screen through
 * container.proxy.sendMessage. In a P2P chat, typing tells the other side (at most every 5 s).
 */
public class InputPanel implements IEmoticonSelectedListener, IAudioRecordCallback {

    /**
     * In milliseconds; a keystroke less than 5000 ms after the last typing notification sends
     * none.
     */
    private static final long TYPING_INTERVAL = 5000;

    private final Container container;
    private final View rootView;
    /**
     * Position i in this list is the index given to the action by setIndex, which is the number
     * onActivityResult decodes from a request code.
     */
    private final List<BaseAction> actions;
    private final boolean showGiftButton;
    /**
     * Null until setCustomization is called, and while it is null a picked sticker is dropped.
     */
    private SessionCustomization customization;

    private EditText messageEditText;
    private View textMessageLayout;
    private View audioMessageButton;
    private View textMessageButton;
    private View emojiButton;
    private View moreFunctionButton;
    private View sendMessageButton;
    private AudioRecordView audioRecordView;
    private EmoticonPickerView emoticonPickerView;
    private LinearLayout actionsLayout;

    /**
     * Null until the first recording starts and then reused, which is why onPause and onDestroy
     * check it first.
     */
    private AudioRecorder audioRecorder;
    /**
     * Set at the start of a recording; ended, cancelled, failed and max-time recordings clear it.
     */
    private boolean recording;
    /**
     * Starts at 0, so the first keystroke is always far enough past it to send a notification.
     */
    private long lastTypingTime;

    public InputPanel(Container container, View rootView, List<BaseAction> actions, boolean showGiftButton) {
        this.container = container;
        this.rootView = rootView;
        this.actions = actions;
        this.showGiftButton = showGiftButton;
        findViews();
        initTextEdit();
        initButtons();
        initActions();
        initAudioRecord();
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
        if (customization != null) {
            // Whether the emoji picker also offers stickers is decided by the session's
            // customization.
            emoticonPickerView.setWithSticker(customization.withSticker);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Closes the keyboard, the emoji picker and the actions; true when one of them was open.
     */
    public boolean collapse() {
        // The keyboard does not count here: closing only the keyboard returns false.
        boolean shown = emoticonPickerView.getVisibility() == View.VISIBLE
                || actionsLayout.getVisibility() == View.VISIBLE;
        emoticonPickerView.setVisibility(View.GONE);
        actionsLayout.setVisibility(View.GONE);
        hideInputMethod();
        return shown;
    }

    public void onPause() {
        if (audioRecorder != null && audioRecorder.isRecording()) {
            // Leaving the screen mid-recording ends it with the same completeRecord(true) call
            // that a cancelled recording makes.
            audioRecorder.completeRecord(true);
        }
    }

    public void onDestroy() {
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
        }
    }

    /**
     * Hands an activity result to the action that asked for it: bits 8 to 15 of the request code
     * are the action's number plus one, the low byte its own code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: requestCode 0x0203 gives ((0x0200) >> 8) - 1 = index 1, and the action receives
        // 0x03; codes below 0x100 give -1 and are ignored.
        int index = ((requestCode & 0xff00) >> 8) - 1;
        if (index < 0 || index >= actions.size()) {
            return;
        }
        BaseAction action = actions.get(index);
        if (action != null) {
            action.onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    private void findViews() {
        messageEditText = rootView.findViewById(R.id.editTextMessage);
        textMessageLayout = rootView.findViewById(R.id.textMessageLayout);
        audioMessageButton = rootView.findViewById(R.id.buttonAudioMessage);
        textMessageButton = rootView.findViewById(R.id.buttonTextMessage);
        emojiButton = rootView.findViewById(R.id.emoji_button);
        moreFunctionButton = rootView.findViewById(R.id.buttonMoreFuntionInText);
        sendMessageButton = rootView.findViewById(R.id.buttonSendMessage);
        audioRecordView = rootView.findViewById(R.id.audio_record_view);
        emoticonPickerView = rootView.findViewById(R.id.emoticon_picker_view);
        actionsLayout = rootView.findViewById(R.id.actionsLayout);
    }

    private void initTextEdit() {
        // onTextChanged keeps where the change began and how many characters it put in, so
        // afterTextChanged turns emoticon text into images only in that range.
        messageEditText.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(container.activity, s, start, count);
                // A limit of 0 or less means text of any length is allowed.
                int max = NimUIKitImpl.getOptions().maxInputTextLength;
                int end = messageEditText.getSelectionEnd();
                if (max > 0 && StringUtil.counterChars(s.toString()) > max) {
                    // Cuts the text before the cursor until it fits, without hearing its own cuts.
                    messageEditText.removeTextChangedListener(this);
                    // Example: with max 10 and a count of 12, characters are removed one at a time
                    // from just before the cursor until the count is 10; if the cursor reaches 0
                    // first, the loop stops and the text stays over the limit.
                    while (StringUtil.counterChars(s.toString()) > max && end > 0) {
                        s.delete(end - 1, end);
                        end--;
                    }
                    // The cursor is placed where the cutting stopped.
                    messageEditText.setSelection(end);
                    messageEditText.addTextChangedListener(this);
                }
                // Typing is reported only while text remains, so clearing the field does not send
                // a notification.
                if (s.length() > 0) {
                    sendTypingNotification();
                }
            }
        });
        messageEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showTextInput();
            }
        });
        // The click listener covers a tap on a field that already has focus, where the focus
        // listener does not fire.
        messageEditText.setOnClickListener(v -> showTextInput());
    }

    /**
     * The keyboard takes the place of the emoji picker and the actions.
     */
    private void showTextInput() {
        emoticonPickerView.setVisibility(View.GONE);
        actionsLayout.setVisibility(View.GONE);
        container.proxy.onInputPanelExpand();
    }

    private void initButtons() {
        sendMessageButton.setOnClickListener(v -> onSendClicked());
        emojiButton.setOnClickListener(v -> toggleEmoticonPicker());
        moreFunctionButton.setOnClickListener(v -> toggleActions());
        audioMessageButton.setOnClickListener(v -> switchToAudio(true));
        textMessageButton.setOnClickListener(v -> switchToAudio(false));
        // The panel starts in text mode with both the picker and the actions hidden.
        switchToAudio(false);
        emoticonPickerView.setVisibility(View.GONE);
        actionsLayout.setVisibility(View.GONE);
    }

    /**
     * One button per action, an icon over its title; the gift action is left out when the gift
     * button is hidden.
     */
    private void initActions() {
        Context context = container.activity;
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            // Index and container are set before the gift check, so a hidden gift action keeps its
            // own index and the request codes of the actions after it still match this list.
            action.setIndex(i);
            action.setContainer(container);
            if (!showGiftButton && action.getTitleId() == R.string.gift_action) {
                continue;
            }
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            icon.setImageResource(action.getIconResId());
            TextView title = new TextView(context);
            title.setText(action.getTitleId());
            title.setGravity(Gravity.CENTER);
            item.addView(icon);
            item.addView(title);
            item.setOnClickListener(v -> action.onClick());
            // Width 0 with weight 1 gives every shown action an equal share of the row.
            actionsLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void initAudioRecord() {
        audioRecordView.setOnRecordListener(new AudioRecordView.OnRecordListener() {
            @Override
            public void onStartAudioRecord() {
                if (audioRecorder == null) {
                    UIKitOptions options = NimUIKitImpl.getOptions();
                    audioRecorder = new AudioRecorder(container.activity, options.audioRecordType,
                            options.audioRecordMaxTime, InputPanel.this);
                }
                // The flag is set before startRecord so isRecording is already true while the
                // recorder starts.
                recording = true;
                audioRecorder.startRecord();
            }

            @Override
            public void onEndAudioRecord() {
                recording = false;
                if (audioRecorder != null) {
                    // Passes false, unlike the cancel path below, which passes true.
                    audioRecorder.completeRecord(false);
                }
            }

            @Override
            public void onCancelAudioRecord() {
                recording = false;
                if (audioRecorder != null) {
                    audioRecorder.completeRecord(true);
                }
            }
        });
    }

    private void onSendClicked() {
        String text = messageEditText.getText().toString();
        // Whitespace-only text is not sent, but accepted text is sent as typed, without trimming.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        // The field is cleared only when the screen accepted the message, so refused text stays
        // for another try.
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }

    private void switchToAudio(boolean audio) {
        // The button shown is always the one that leads to the other mode.
        textMessageLayout.setVisibility(audio ? View.GONE : View.VISIBLE);
        audioRecordView.setVisibility(audio ? View.VISIBLE : View.GONE);
        audioMessageButton.setVisibility(audio ? View.GONE : View.VISIBLE);
        textMessageButton.setVisibility(audio ? View.VISIBLE : View.GONE);
        if (audio) {
            // Entering voice mode also closes the keyboard, the emoji picker and the actions.
            collapse();
        }
    }

    private void toggleEmoticonPicker() {
        if (emoticonPickerView.getVisibility() == View.VISIBLE) {
            emoticonPickerView.setVisibility(View.GONE);
            return;
        }
        // The emoji picker belongs to text mode, so voice mode is left first.
        switchToAudio(false);
        hideInputMethod();
        actionsLayout.setVisibility(View.GONE);
        // focus first: gaining focus hides the pickers
        messageEditText.requestFocus();
        emoticonPickerView.show(this);
        container.proxy.onInputPanelExpand();
    }

    private void toggleActions() {
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
            return;
        }
        // Unlike the emoji picker, the actions open without leaving voice mode.
        hideInputMethod();
        emoticonPickerView.setVisibility(View.GONE);
        actionsLayout.setVisibility(View.VISIBLE);
        container.proxy.onInputPanelExpand();
    }

    private void hideInputMethod() {
        // Hiding uses the edit field's window token and does nothing when the input method service
        // is not available.
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
    }

    /**
     * Tells the other side of a P2P chat that the user is typing ({"id":1}), at most every 5 s.
     */
    private void sendTypingNotification() {
        // Team chats and a chat with the user's own account get no typing notice.
        if (container.sessionType != SessionTypeEnum.P2P || container.account.equals(NimUIKitImpl.getAccount())) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: after a notice at 10000 ms, a keystroke at 13000 is skipped (3000 < 5000), and
        // one at 15000 sends and sets lastTypingTime to 15000.
        if (now - lastTypingTime < TYPING_INTERVAL) {
            return;
        }
        lastTypingTime = now;
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(container.account);
        notification.setSessionType(container.sessionType);
        CustomNotificationConfig config = new CustomNotificationConfig();
        // No push and no unread count, and only online receivers get it, so the notice is never
        // stored as an unread item.
        config.enablePush = false;
        config.enableUnreadCount = false;
        notification.setConfig(config);
        notification.setSendToOnlineUserOnly(true);
        JSONObject json = new JSONObject();
        try {
            // The key is a non-null literal and the value an int, so the caught exception does not
            // arise here.
            json.put("id", 1);
        } catch (JSONException ignored) {
        }
        notification.setContent(json.toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable editable = messageEditText.getText();
        if (EmojiManager.DELETE_KEY.equals(key)) {
            // The delete key acts as a backspace press on the field, rather than editing the text
            // directly.
            messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        // Clamped to 0 because the selection can be -1, and end is kept from falling before start;
        // the key then replaces any selected text, and the text watcher converts it and applies
        // the length limit.
        int start = Math.max(0, messageEditText.getSelectionStart());
        int end = Math.max(start, messageEditText.getSelectionEnd());
        editable.replace(start, end, key);
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        if (customization == null) {
            return;
        }
        // The customization builds the attachment; when it returns null no message is sent.
        MsgAttachment attachment = customization.createStickerAttachment(categoryName, stickerName);
        if (attachment != null) {
            container.proxy.sendMessage(MessageBuilder.createCustomMessage(container.account,
                    container.sessionType, "贴图消息", attachment));
        }
    }

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // The recorded file and its length become an audio message for this session, and whether
        // the screen accepted it is not checked.
        IMMessage message = MessageBuilder.createAudioMessage(container.account, container.sessionType,
                audioFile, audioLength);
        container.proxy.sendMessage(message);
    }

    @Override
    public void onRecordFail() {
        recording = false;
        // A failed recording clears the flag and shows a short error toast.
        Toast.makeText(container.activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordCancel() {
        recording = false;
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // The flag is cleared before the recorder is asked to end the recording at the maximum
        // time.
        recording = false;
        audioRecorder.handleEndRecord(true, maxTime);
    }
}
