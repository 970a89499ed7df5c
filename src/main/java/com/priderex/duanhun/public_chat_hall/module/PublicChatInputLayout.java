/*
 * Drives the message input bar of a public chat room screen: text entry with emoticons, a mention
 * button, hold-to-record voice messages, and a send button governed by user level and a send
 * countdown. Views are looked up once from the supplied root view, and click, touch and text
 * listeners all route into private helpers. These helpers share a single Handler for delayed
 * keyboard and panel changes. Outgoing text first goes to a server-side filter, then through a
 * local anti-spam check, and finally to the container's proxy. Recorder callbacks arrive on this
 * same object and update the recording UI. Callers must supply a root view containing every id
 * read in findViews before the constructor runs.
 */
package com.priderex.duanhun.public_chat_hall.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.minebex.xinyue.R;
import com.priderex.duanhun.chathall.limit.SayLimiter;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.priderex.xchat_android_library.utils.KeyboardUtils;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.StringUtils;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.AntiSpamUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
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
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublicChatInputLayout implements IEmoticonSelectedListener, IAudioRecordCallback, AitTextChangeListener {
   private static final String TAG = "MsgSendLayout";

   /**
    * Created in the constructor, so delayed runnables run on the looper of the constructing
    * thread, normally the UI thread.
    */
   protected Handler handler;
   protected Button audioRecordButton;
   protected LinearLayout bottomLayout;
  protected FrameLayout  switchLayout;
    protected View textMessageLayout;
   protected View sendMessageButton;
   protected View textMessageButton;
   protected View audioMessageButton;
   protected View emojiButton;
   protected View aitButton;
   protected View playAudioLayout;
   protected EditText messageEditText;
   protected AudioRecorder audioRecorder;
   protected EmoticonPickerView emoticonPickerView;
    protected Container container;
   protected View rootView;
   private SessionCustomization sessionCustomization;
   private List<BaseAction> actions;
   /**
    * Set true only by the recorder's onRecordStart and false by finishRecording; gates cancel-tip
    * updates and failure toasts.
    */
   private boolean recording = false;
   /**
    * Whether the finger is currently outside the record button; kept only so updateCancelState can
    * skip redundant tip redraws.
    */
   private boolean recordCancelled = false;
   /**
    * Tracks whether the finger is still on the record button, so a late onRecordStart after
    * release does not switch the button to its recording look.
    */
   private boolean recordPressed = false;
   private View inputDetectView;
   private LinearLayout timerTipContainer;
   private Chronometer timer;
   private TextView timerTipText;

   /**
    * False means the next showSoftInput moves the cursor to the end of the text once, then sets
    * this back to true.
    */
   private boolean selectionSet = true;
   /**
    * Optional caller watcher; each internal TextWatcher callback forwards to it after its own
    * work.
    */
   private TextWatcher externalTextWatcher;
   private volatile boolean muted;

  private  boolean pendingFlag = false;
  private boolean isInputLocked;

  private boolean switchVisible = true;

    /**
     * Views must exist in rootView before init runs, because every listener setup dereferences the
     * fields it fills.
     */
    public PublicChatInputLayout(Container container, View rootView, List<BaseAction> actions, boolean switchVisible) {
        this.container = container;
        this.rootView = rootView;
        this.actions = actions;
      this.handler = new Handler();
      this.switchVisible = switchVisible;
        init();
    }

   /**
    * Leaves the views unchanged when input is locked or no cached login user exists. Example: a
    * user at level 3 in a room requiring level 5 gets a hint naming 5, an unfocusable field, and
    * disabled send, emoji and mention buttons. Otherwise the controls are re-enabled, and a
    * running send countdown (millisUntilFinished not -1) immediately re-disables the send button
    * through refreshSendCountdown.
    */
   private void applyInputState(EditText messageEditText){
      if(isInputLocked){
         return;
      }
      UserInfo info = UserModel.get().getCacheLoginUserInfo();
      int levelNo = PublicChatHallDataManager.get().getPublicChatRoomLevelNo();
     if (info!=null && info.getUserLevelVo()!=null&&info.getUserLevelVo().experLevelSeq < levelNo) {
       messageEditText.setHint("用户等级不足" + levelNo + "级, 不可以发言哦");
       messageEditText.setFocusable(false);
       messageEditText.setFocusableInTouchMode(false);
       sendMessageButton.setEnabled(false);
       emojiButton.setEnabled(false);
       aitButton.setEnabled(false);
     } else if(info!=null) {
       messageEditText.setHint(R.string.hint_input_message);
       messageEditText.setFocusable(true);
       messageEditText.setFocusableInTouchMode(true);
       emojiButton.setEnabled(true);
       aitButton.setEnabled(true);
       messageEditText.requestFocus();
       sendMessageButton.setEnabled(true);
       long time = PublicChatHallDataManager.get().millisUntilFinished;
       if (time != -1) {
          refreshSendCountdown();
       }
     }
   }

   // 更新取消状态
   private void updateCancelState(boolean cancel) {
      if (!recording) {
         return;
      }

      // Only acts on a change of side, so a stream of ACTION_MOVE events on the same side does not
      // redraw the tip each time.
      if (recordCancelled == cancel) {
         return;
      }

      recordCancelled = cancel;
      updateCancelTip(cancel);
   }
   @SuppressLint("CheckResult")
   private void checkTextAndSend(String text) {
      // The filter runs asynchronously. Whether the request succeeds or fails, the text is still
      // sent through sendTextWithAntiSpam, so a filter outage never blocks sending.
      PublicChatHallModel.get().filterText(text).subscribe(serviceResult -> {
                 onFilterResult(text,serviceResult);


              }
              , throwable ->{
                 onFilterError(text,throwable);
              });
   }

   /**
    * ****************************** 切换 ********************************
    */

   private void hideAllInputLayout(final boolean immediately) {
      Log.d(TAG, "hideAllInputLayout immediately: " + immediately);
      // The runnable is built lazily and reused, so both hide paths post the same instance.
      if(hideInputRunnable == null) {
         hideInputRunnable = new Runnable() {
            @Override
            public void run() {
               hideSoftInput();
               hideEmoticonPicker();
            }
         };
      }

      // A non-immediate hide waits one double-tap timeout before hiding the keyboard and emoticon
      // picker.
      long duration = immediately ? 0 : ViewConfiguration.getDoubleTapTimeout();
      handler.postDelayed(hideInputRunnable, duration);
   }
private Runnable hideInputRunnable;
   private void hideEmoticonPicker() {
      // Dropping any pending show ensures a delayed showEmoticonRunnable cannot reopen the picker
      // after it was hidden.
      handler.removeCallbacks(showEmoticonRunnable);
      emojiButton.setPressed(false);
      if (emoticonPickerView != null) {
         emoticonPickerView.setVisibility(View.GONE);
      }
       // inputDetectView only exists to catch taps outside the panel, so it is hidden together
       // with the picker.
       inputDetectView.setVisibility(View.GONE);
   }

   private void showTextInput() {
      audioRecordButton.setVisibility(View.GONE);
      messageEditText.setVisibility(View.VISIBLE);
      textMessageButton.setVisibility(View.GONE);
      audioMessageButton.setVisibility(View.GONE);
   }

   public boolean isRecording() {
      return audioRecorder != null && audioRecorder.isRecording();
   }
    /**
     * findViews must come first. resetInput(false) applies the level and countdown state without
     * clearing text or starting a countdown, and the deferred hide runs after the bar is laid out.
     */
    private void init() {
    findViews();

       setupClickListeners();

       setupTextListeners();

       setupAudioButtonTouch();

       resetInput(false);

       hideAllInputLayout(false);

       // actions
       for (int i = 0; i < actions.size(); i++) {
           // Actions are indexed by list position; onActivityResult later looks them up by this
           // same position.
           actions.get(i).setIndex(i);

           actions.get(i).setContainer(container);
       }



       // 如果被禁言了
       if (muted) {
          refreshMuteState();
       }
    }
    private void onFilterError(String text,Throwable throwable) throws Exception {
       sendTextWithAntiSpam(text);
       Log.e(TAG, "filterText err: " + throwable.getMessage());
    }
    private void setupTextListeners() {
       // Multi-line text class keeps the return key inserting line breaks; sending only happens
       // through the send button.
       messageEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
       messageEditText.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
             if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Touching the field closes the emoticon picker. Returning false lets the EditText
                // still handle the touch, so it gains focus and the keyboard appears.
                collapseInputPanel(true);
             }
             return false;
          }
       });

       messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
            // Each focus change re-checks level and countdown, so gained focus cannot bypass the
            // level lock.
            applyInputState(messageEditText);
          }
       });

       messageEditText.addTextChangedListener(new TextWatcher() {

          private int start;
          private int count;

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
             if (externalTextWatcher != null) {
                externalTextWatcher.beforeTextChanged(s, start, count, after);
             }
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
             // Range of the latest change is remembered so afterTextChanged converts emoticon
             // codes only in the inserted span.
             this.start = start;
             this.count = count;

             if (externalTextWatcher != null) {
                externalTextWatcher.onTextChanged(s, start, before, count);
             }
          }

          @Override
          public void afterTextChanged(Editable s) {
             MoonUtil.replaceEmoticons(container.activity, s, this.start, this.count);

             int editEnd = messageEditText.getSelectionEnd();
             // Detached while trimming so the deletions below do not re-enter this watcher.
             messageEditText.removeTextChangedListener(this);
             // Deletes one char before the cursor at a time until counterChars fits the configured
             // maximum or the cursor reaches 0. Example: with a maximum of 10, pasting 3 chars
             // into 9 trims the last 2 pasted chars before the cursor.
             while (StringUtil.counterChars(s.toString()) > NimUIKitImpl.getOptions().maxInputTextLength && editEnd > 0) {
                s.delete(editEnd - 1, editEnd);
                editEnd--;
             }
             messageEditText.setSelection(editEnd);
             messageEditText.addTextChangedListener(this);

             if (externalTextWatcher != null) {
                externalTextWatcher.afterTextChanged(s);
             }

             sendTypingNotification();
          }
       });
    }

   private void initAudioRecorder() {
      // Created on first press only and reused afterwards, with type and max length from the UI
      // kit options.
      if (audioRecorder == null) {
         UIKitOptions options = NimUIKitImpl.getOptions();
         audioRecorder = new AudioRecorder(container.activity, options.audioRecordType,
                 options.audioRecordMaxTime, this);
      }
   }

   private void setupAudioButtonTouch() {
      audioRecordButton.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            // The listener returns false, so the button keeps its own pressed-state handling.
            // Release or cancel outside the button discards the clip, and moves only switch the
            // cancel tip.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
               recordPressed = true;
               initAudioRecorder();
               startRecording();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
               recordPressed = false;
               finishRecording(isTouchOutside(v, event));
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
               recordPressed = true;
               updateCancelState(isTouchOutside(v, event));
            }

            return false;
         }
      });
   }

    private void setupClickListeners() {
        // One shared listener handles every click and dispatches by comparing view identity.
        textMessageButton.setOnClickListener(clickListener);
        audioMessageButton.setOnClickListener(clickListener);
        emojiButton.setOnClickListener(clickListener);
        sendMessageButton.setOnClickListener(clickListener);
       aitButton.setOnClickListener(clickListener);
        inputDetectView.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
       @Override
       public void onClick(View v) {
          if (v == textMessageButton) {
             collapseInputPanel(true);
          }else if (v == sendMessageButton) {
             onSendClicked();
          }else if (v == audioMessageButton) {
             showAudioInput();
          }else if (v == emojiButton) {
             toggleEmoticonPicker();
          }else if (v == aitButton) {
             onAitClicked();
          } else if (v == inputDetectView) {
             // A tap on the transparent detector area dismisses the keyboard and picker without
             // delay.
             hideAllInputLayout(true);
          }
       }
    };

    private void findViews() {

        bottomLayout = rootView.findViewById(R.id.messageActivityBottomLayout);
        textMessageLayout = rootView.findViewById(R.id.textMessageLayout);
        textMessageButton = rootView.findViewById(R.id.buttonTextMessage);
        audioMessageButton = rootView.findViewById(R.id.buttonAudioMessage);
        emojiButton = rootView.findViewById(R.id.emoji_button);
        sendMessageButton = rootView.findViewById(R.id.buttonSendMessage);
        messageEditText = rootView.findViewById(R.id.editTextMessage);
      inputDetectView = rootView.findViewById(R.id.view_input_detect);
      audioRecordButton = rootView.findViewById(R.id.audioRecord);
      playAudioLayout = rootView.findViewById(R.id.layoutPlayAudio);
       timer = rootView.findViewById(R.id.timer);
       timerTipText = rootView.findViewById(R.id.timer_tip);
       timerTipContainer = rootView.findViewById(R.id.timer_tip_container);

        emoticonPickerView = rootView.findViewById(R.id.emoticon_picker_view);

      // Both mode-switch buttons start hidden; showAudioInput is the only place that reveals one
      // of them.
      textMessageButton.setVisibility(View.GONE);
      audioMessageButton.setVisibility(View.GONE);

        switchLayout = rootView.findViewById(R.id.switchLayout);
       if(switchVisible){
          switchLayout.setVisibility(View.VISIBLE);
       }else {
          switchLayout.setVisibility(View.GONE);
       }

      aitButton = rootView.findViewById(R.id.ait_button);
    }

   /**
    * Counts as outside when the raw pointer is left or right of the view's screen bounds, or more
    * than 40 px above its top edge. Below the view never counts. Example: top at 1500 gives an
    * outside threshold of rawY under 1460.
    */
   private static boolean isTouchOutside(View view, MotionEvent event) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);

      int left = location[0];
      int top = location[1];
      int right = left + view.getWidth();
      int bottom = top - 40;
      if (event.getRawX() < left || event.getRawX() > right || event.getRawY() < bottom) {
         return true;
      }
      return false;
   }

    private void onFilterResult(String text, ServiceResult serviceResult) throws Exception {

       // Server-returned text replaces the typed text when non-empty; an empty result falls back
       // to sending the original.
       if (!EmptyUtils.isEmpty((CharSequence) serviceResult.getData())) {
          sendTextWithAntiSpam((String) serviceResult.getData());
       } else {
          sendTextWithAntiSpam(text);
          Log.e(TAG, "filterText success but data is empty");
       }
    }
   private void finishRecording(boolean cancel) {
      recording = false;
      // Clears the keep-screen-on flag that startRecording added for the duration of recording.
      container.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      // cancel true discards the clip. Otherwise the recorder finishes and reports through
      // onRecordSuccess, which sends the audio message.
      audioRecorder.completeRecord(cancel);
      audioRecordButton.setText(R.string.record_audio);
      audioRecordButton.setBackgroundResource(R.drawable.nim_message_input_edittext_box);
      stopRecordTimer();
   }
    private void onAitClicked() {
       // A mention opens only when SayLimiter allows it today; otherwise a toast is shown and
       // nothing else happens.
       if(!SayLimiter.canSayToday()){
          ToastUtils.showToast("一天只能艾特10次哦");
          return;
       }
       hideAllInputLayout(false);
       // The keyboard is hidden explicitly before starting the friend picker activity, in addition
       // to the delayed hideAllInputLayout.
       KeyboardUtils.hideKeyboard(messageEditText.getContext(),messageEditText);
       PublicChatHallAitFriendsActivity.start(rootView.getContext());
    }

    private void onSendClicked() {
        // Text is captured before resetInput clears the field, so the asynchronous filter still
        // receives it.
        final String text = messageEditText.getText().toString();
        if (StringUtils.isEmpty(text)) {
            return;
        }
        checkTextAndSend(text);
        // Clearing the field and starting the send countdown happen right away, without waiting
        // for the filter result.
        resetInput(true);
    }
    private Runnable showEmoticonRunnable = new Runnable() {
       @Override
       public void run() {
          emoticonPickerView.setVisibility(View.VISIBLE);
       }
    };

   private void showRecordTimer() {
      playAudioLayout.setVisibility(View.VISIBLE);
      // Base is now, so the chronometer counts from zero for each recording.
      timer.setBase(SystemClock.elapsedRealtime());
      timer.start();
   }
   /**
    * reset true clears the field and starts the data manager's countdown; both paths then re-apply
    * level and countdown state.
    */
   private  void resetInput(boolean reset){
       if (reset){
           messageEditText.setText("");
           PublicChatHallDataManager.get().startCountingDown();
       }
      applyInputState(messageEditText);
   }
    private void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }
    protected IMMessage createTextMessage(String text) {
        return ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, text);
    }

    public int getCursorPosition() {
        return messageEditText.getSelectionStart();
    }
    private void sendTextWithAntiSpam(String text) {
        IMMessage message = createTextMessage(text);

        // Local check runs on the built message, and a blocked result is announced through
        // EventBus instead of being sent.
        LocalAntiSpamResult result = AntiSpamUtil.checkLocalAntiSpam(message);
        // operators 2 and 3 block the message, everything else is sent
        if (result.getOperator() != 2 && result.getOperator() != 3) {
            sendMessage(message);
        } else {
            EventBus.getDefault().post(new AntiSpamEvent());
        }
    }

   public void hideSoftInput() {
      // Resetting selectionSet makes the next showSoftInput move the cursor to the end of the
      // text. The pending keyboard show is also cancelled so the keyboard does not come back up.
      selectionSet = false;
      handler.removeCallbacks(showKeyboardRunnable);
      InputMethodManager imm = ((InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE));
      imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
      messageEditText.clearFocus();
   }
   public boolean isOverLengthLimit(String input) {
      // Adds the current length to the incoming length and compares the sum with the
      // limit_input_text_length integer resource.
      return messageEditText.getText().length() + input.length()
              > messageEditText.getContext().getResources().getInteger(R.integer.limit_input_text_length);
   }

    private void sendTypingNotification() {
        // No typing notice is sent when the session account equals the logged-in account, or for
        // team or chat room sessions.
        if (container.account.equals(NimUIKit.getAccount())) {
            return;
        }

        if (container.sessionType == SessionTypeEnum.Team
                || container.sessionType == SessionTypeEnum.ChatRoom) {
            return;
        }

        // Throttled to at most one notice per 5000 ms; lastNotifyTime starts at 0, so the first
        // call always passes this check.
        if (System.currentTimeMillis() - lastNotifyTime > 5000) {
            lastNotifyTime = System.currentTimeMillis();
        } else {
            return;
        }

        CustomNotification notification = new CustomNotification();
        notification.setSessionId(container.account);
        notification.setSessionType(container.sessionType);
        CustomNotificationConfig config = new CustomNotificationConfig();
        // Push and unread counting are off, so the notice is a transient signal that only carries
        // a fixed JSON payload.
        config.enablePush = false;
        config.enableUnreadCount = false;
        notification.setConfig(config);

        JSONObject json = new JSONObject();
        json.put("id", "1");
        notification.setContent(json.toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }
    private long lastNotifyTime = 0;

    private void showEmoticonPanel() {
        // The keyboard goes down before the picker opens, so the two panels do not stack.
        hideSoftInput();
        showTextInput();
        messageEditText.requestFocus();

        // delay show emoticon panel
        handler.postDelayed(showEmoticonRunnable, 200L);

       emojiButton.setPressed(true);
       emoticonPickerView.setVisibility(View.VISIBLE);
       // Passing this registers the layout as the picker's listener for emoji and sticker
       // selections.
       emoticonPickerView.show(this);
       container.proxy.onInputPanelExpand();

       // Reveals the tap catcher so a tap outside the panel closes it through clickListener.
       inputDetectView.setVisibility(View.VISIBLE);
    }


    private void stopRecordTimer() {
       playAudioLayout.setVisibility(View.GONE);
       timer.stop();
       // Rebasing after stop resets the shown elapsed time for the next recording.
       timer.setBase(SystemClock.elapsedRealtime());
    }

   private void showSoftInput(EditText messageEditText) {
      messageEditText.requestFocus();

      if (!selectionSet) {
         int textLength = messageEditText.getText().length();
         messageEditText.setSelection(textLength);
         selectionSet = true;
      }

      InputMethodManager imm = ((InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE));
      // SHOW_IMPLICIT requests the keyboard without forcing it, then notifies the proxy that the
      // input panel expanded.
      imm.showSoftInput(messageEditText, InputMethodManager.SHOW_IMPLICIT);
      container.proxy.onInputPanelExpand();
   }
   private Runnable showKeyboardRunnable = new Runnable() {
      @Override
      public void run() {
         showSoftInput(messageEditText);
      }
   };

   private void showAudioInput() {
      // Switches to voice mode: field hidden, hold-to-record button shown, keyboard and picker
      // closed, and the switch buttons swapped.
      messageEditText.setVisibility(View.GONE);
      audioRecordButton.setVisibility(View.VISIBLE);
      hideSoftInput();
      hideEmoticonPicker();
      audioMessageButton.setVisibility(View.GONE);
      textMessageButton.setVisibility(View.VISIBLE);
   }
   private void collapseInputPanel(final boolean immediately) {
      hideEmoticonPicker();
   }


   private void startRecording() {
      container.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      audioRecorder.startRecord();
      // Resets the cancel flag for the new recording so the first move event compares against a
      // fresh state.
      recordCancelled = false; // 切换状态
   }
   private void updateCancelTip(boolean cancel) {
      if (cancel) {
         timerTipText.setText(R.string.recording_cancel_tip);
         timerTipContainer.setBackgroundResource(R.drawable.nim_cancel_record_red_bg);
      } else {
         timerTipText.setText(R.string.recording_cancel);
         // Resource 0 removes the red background shown while the finger is outside.
         timerTipContainer.setBackgroundResource(0);
      }
   }
   private void toggleEmoticonPicker() {
      // A picker that was never inflated counts as closed, so the first press opens it.
      if (emoticonPickerView == null || emoticonPickerView.getVisibility() == View.GONE) {
         showEmoticonPanel();
      } else {
         hideEmoticonPicker();
      }
   }



   public void setTextWatcher(TextWatcher watcher) {
      this.externalTextWatcher = watcher;
   }

   public void refreshMuteState() {
      // Disables the controls only when every needed view exists; otherwise it just stores the
      // muted flag.
      if (messageEditText != null && audioRecordButton != null && textMessageButton != null && audioMessageButton != null && emojiButton != null) {
         messageEditText.setEnabled(false);
         messageEditText.setHint("禁言中，快找管理员解除禁言吧!");
         messageEditText.setHintTextColor(Color.parseColor("#999999"));
         audioRecordButton.setEnabled(false);
         textMessageButton.setEnabled(false);
         audioMessageButton.setEnabled(false);
         emojiButton.setEnabled(false);
      } else {
         setMuted(true);
      }
   }
   public boolean hideInputAndCheckShown(boolean immediately) {
      // Visibility is read before the hide is posted, so callers learn whether the picker was
      // open.
      boolean shown = emoticonPickerView != null && emoticonPickerView.getVisibility() == View.VISIBLE;
      hideAllInputLayout(immediately);
      return shown;
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (resultCode != Activity.RESULT_OK) {
         return;
      }

      // Bits 8 to 15 of requestCode, sign-extended, carry action position plus one, and the low
      // byte is the action's own code. Example: 0x0305 gives index 2 and forwards 0x05. A value
      // with bit 15 set yields a negative index and is logged and dropped.
      if ((requestCode << 16 >> 24) != 0) {    // 标识请求可能来自actions
         int index = (requestCode << 16 >> 24) - 1;   // actionIndex
         boolean invalidRequestCode = index < 0 || index >= actions.size();
         if (invalidRequestCode) {    // 请求的来源无效
            AbsNimLog.d(TAG, "request code out of actions' range");
            return;
         }

         BaseAction action = actions.get(index);
         if (action != null) {
            action.onActivityResult((requestCode & 0x00ff), resultCode, data);
         }
      }
   }
   public void stopRecordingAndSend() {
      // Does nothing before the first record press creates the recorder; otherwise it finishes
      // with cancel true.
      if (audioRecorder != null) {
         finishRecording(true);
      }
   }

   /**
    * 更换 Container，需要切换消息收发通道。
    * 此处更换SessionCustomization，需要更换贴图配置
    */
   public void setSessionConfig(Container container,SessionCustomization sessionCustomization) {
      this.container = container;
      setCustomization(sessionCustomization);
   }
   public void setCustomization(SessionCustomization customization) {
      this.sessionCustomization = customization;
      // A null customization leaves the picker's sticker setting as it was.
      if (customization != null) {
         this.emoticonPickerView.setWithSticker(customization.withSticker);
      }
   }
   public void setMuted(boolean muted) {
      this.muted = muted;
   }


   @Override
   public void onTextAdd(String content, int start, int length) {
      // The keyboard comes back after 200 ms only in text mode with the picker closed; in any
      // other state the picker is collapsed.
      if (messageEditText.getVisibility() == View.VISIBLE &&
              !(emoticonPickerView != null && emoticonPickerView.getVisibility() == View.VISIBLE)) {
         handler.postDelayed(showKeyboardRunnable, 200L);
      } else {
         collapseInputPanel(true);
      }

      Editable editable = messageEditText.getEditableText();
      editable.insert(start, content);
   }

   @Override
   public void onTextDelete(int start, int length) {
      if (messageEditText.getVisibility() != View.VISIBLE) {
         collapseInputPanel(true);
      } else {
         handler.postDelayed(showKeyboardRunnable, 200L);
      }

      Editable editable = messageEditText.getEditableText();
      editable.replace(start, start + length - 1, "");
   }

   @Override
   public void onEmojiSelected(String key) {
      Editable mEditable = messageEditText.getText();
      // "/DEL" is the picker's delete key and is replayed as a hardware backspace, so it removes
      // one char or a whole emoticon span like normal typing.
      if (key.equals("/DEL")) {
         messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
      } else {
         int start = messageEditText.getSelectionStart();
         int end = messageEditText.getSelectionEnd();
         // A negative selection, meaning none, is clamped to 0 so the emoji is inserted at the
         // start.
         start = (start < 0 ? 0 : start);
         end = (end < 0 ? 0 : end);
         mEditable.replace(start, end, key);
      }
   }

   @Override
   public void onStickerSelected(String categoryName, String stickerName) {
      Log.i("PCHInputPanel", "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
      // Without a customization, a selected sticker is ignored.
      if (sessionCustomization != null) {
         MsgAttachment attachment = sessionCustomization.createStickerAttachment(categoryName, stickerName);
         IMMessage stickerMessage = MessageBuilder.createCustomMessage(container.account,
                 container.sessionType, "贴图消息", attachment);
         container.proxy.sendMessage(stickerMessage);
      }
   }

   @Override
   public void onRecordReady() {

   }

   @Override
   public void onRecordStart(File audioFile, RecordType recordType) {
      // Recording is marked started even if the finger already lifted; the UI switch happens only
      // while the button is still held.
      recording = true;
      if (!recordPressed) {
         return;
      }
      audioRecordButton.setText(R.string.record_audio_end);
      audioRecordButton.setBackgroundResource(R.drawable.nim_message_input_edittext_box_pressed);
      updateCancelTip(false);
      showRecordTimer();
   }

   @Override
   public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
      IMMessage audioMessage = MessageBuilder.createAudioMessage(container.account, container.sessionType, audioFile, audioLength);
      container.proxy.sendMessage(audioMessage);
   }

   @Override
   public void onRecordFail() {
      // Failures are reported only for a recording that actually started.
      if (!recording) {
         return;
      }
      Toast.makeText(container.activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onRecordCancel() {

   }

   @Override
   public void onRecordReachedMaxTime(final int maxTime) {
      // The timer stops at the limit, and the clip is finalized through handleEndRecord only if
      // the user confirms the dialog.
      stopRecordTimer();

      EasyAlertDialogHelper.createOkCancelDiolag(container.activity, "",
              container.activity.getString(R.string.recording_max_time),
              false, new EasyAlertDialogHelper.OnDialogActionListener() {
         @Override
         public void doCancelAction() {
         }

         @Override
         public void doOkAction() {
            audioRecorder.handleEndRecord(true, maxTime);
         }
      }).show();
   }

  public void refreshInputState() {

     applyInputState(messageEditText);
  }

  public void refreshSendCountdown() {
     // -1 means no countdown. Any other value, including 0, keeps send disabled and shows whole
     // seconds; the cast applies before the division, so 4500 ms shows as 4s.
     long time = PublicChatHallDataManager.get().millisUntilFinished;
    if (time > -1) {
      int seconds = (int) time / 1000;
      sendMessageButton.setEnabled(false);
      ((TextView)sendMessageButton).setText(seconds + "s");
    }else {
       sendMessageButton.setEnabled(true);
       ((TextView)sendMessageButton).setText(R.string.send);
    }
  }
}
