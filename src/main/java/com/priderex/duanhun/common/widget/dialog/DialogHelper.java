/*
 * Builds, shows and dismisses the app's modal dialogs, keeping exactly one current Dialog in a
 * field that every show method replaces or reuses. Most show methods follow one sequence: check
 * isActivityValid, dismiss the dialog now showing, create a fresh dialog from the shared
 * AlertDialog.Builder (or a PopupDialog), set its cancel flags, show it, then install a layout and
 * wire button clicks. Click handlers read the dialog field when clicked, so they act on whichever
 * dialog is current at that moment. The input dialogs instead hide and re-show the existing
 * instance. A progress dialog can be updated afterwards through setProgressMax, setProgressMessage
 * and updateProgress.
 */
package com.priderex.duanhun.common.widget.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.widget.PopupDialogButton;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class DialogHelper {

	/**
	 * The dialog currently managed; the constructor sets it and show methods only reassign it, so
	 * it is not null afterwards and the isShowing checks before each show can run.
	 */
	private Dialog dialog;
	/**
	 * Created once with MyAlertDialogStyle; each create() call yields a new AlertDialog with the
	 * same style.
	 */
	private AlertDialog.Builder builder;

	/**
	 * Expected to be an Activity, because isActivityValid casts it to one.
	 */
	private Context context;

	/**
	 * Text placed before the percentage in updateProgress; if never set, string concatenation
	 * renders it as null.
	 */
	private String progressMessage;

	/**
	 * Default cancel flag for the overloads that take none, such as showOkDialog(message,
	 * listener), showWaitDialog and the popup dialogs; nothing in this class changes it, so it
	 * stays true.
	 */
	private boolean cancelable = true;

	/**
	 * Read by showCenteredMessageDialog, showBuyDecorationDialog, showOkDialogWithHtml and the
	 * progress overloads; the other show methods pass their own value instead.
	 */
	private boolean canceledOnTouchOutside = true;

	/**
	 * When true, showProgressDialogFull creates a new dialog; when false it would reuse the
	 * current one. Nothing in this class changes it.
	 */
	private boolean recreateDialog = true;

	/**
	 * Total used as the 100% mark; while it is zero or less, updateProgress changes nothing, which
	 * also avoids dividing by zero.
	 */
	private long progressMax = 0;

	public DialogHelper(Context context) {
		this.context = context;

		// The builder is made before the first create() so that every later dialog shares its
		// style.
		builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

		dialog = builder.create();
	}

	/**
	 * 检查宿主Activity和dialog窗口是否可用
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public boolean isActivityValid() {
		// Fails with no context; the log text mentions a Fragment, but the check only covers this
		// helper's context.
		if (context == null) {
			LogUtils.warn(this, "Fragment " + this + " not attached to Activity");
			return false;
		}
		// A dialog without a window cannot take a content view, so no show method should go on.
		if (dialog != null && dialog.getWindow() == null) {
			LogUtils.warn(this, "window null");
			return false;
		}
		// The cast requires an Activity context; any other Context type throws ClassCastException
		// here.
		if (((Activity) context).isFinishing()) {
			LogUtils.warn(this, "activity is finishing");
			return false;
		}
		// Activity.isDestroyed exists only from API 17, so older devices skip this check and rely
		// on the isFinishing test above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (((Activity) context).isDestroyed()) {
				LogUtils.warn(this, "activity is isDestroyed");
				return false;
			}
		}
		return true;
	}

	public void dismissSafely() {
		// Returns without doing anything when there is no context or no dialog window.
		if (context == null) {
			return;
		}
		if (dialog == null || dialog.getWindow() == null) {
			return;
		}
		// Only Activity contexts are checked for finishing; other contexts dismiss directly, and
		// the instanceof test keeps the cast from failing.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
			dialog.dismiss();
		} else {
			dialog.dismiss();
		}
	}

	/**
	 * Same as dismissSafely.
	 */
	public void dismissDialog() {
		dismissSafely();
	}

	/**
	 * The dialog currently held (shown or last shown).
	 */
	protected Dialog getDialog() {
		return dialog;
	}

	public Context getContext() {
		return context;
	}

	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

	/**
	 * Keeps the instance; the input dialogs later call show() again on the same object.
	 */
	public void hide() {
		if (dialog != null) {
			dialog.hide();
		}
	}

	/**
	 * Applies only to dialogs shown after this call, and only in the methods that read the field.
	 */
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	/**
	 * Cancel buttons in the input dialogs report through the no-argument onConfirm, and the typed
	 * text goes to onConfirmInput.
	 */
	public interface InputListener {
		void onConfirm();

		void onConfirmInput(String input);
	}

	/**
	 * Used by showPicVerifyDialog: onConfirmInput when no expected answer is given, onConfirm when
	 * the typed text matches it, and onCancel for the cancel button.
	 */
	public interface InputDialogListener {
		void onConfirm();

		void onConfirmInput(String input);

		void onCancel();
	}

	/**
	 * Receives the inverse of the checkbox state, so a ticked box gives false.
	 */
	public interface CheckedConfirmListener {
		void onResult(boolean isChecked);
	}

	public interface DialogListener {
		void onConfirm();

		void onCancel();
	}

	/**
	 * Supplies an empty onCancel so that callers need to implement only onConfirm.
	 */
	public static abstract class DefaultDialogListener implements DialogListener {
		@Override
		public void onCancel() {

		}
	}

	public interface ConfirmListener {
		void onConfirm();
	}

	/**
	 * Dismisses first and then notifies the listener; the view argument comes from the click
	 * lambda.
	 */
	private void confirmAndDismiss(DialogListener listener, View view) {
		dialog.dismiss();
		if (listener != null) {
			listener.onConfirm();
		}
	}

	private void cancelAndDismiss(DialogListener listener, View view) {
		dialog.dismiss();
		if (listener != null) {
			listener.onCancel();
		}
	}

	/**
	 * Passes the untrimmed text, and dismisses only when a listener exists, so a null listener
	 * leaves the dialog open.
	 */
	private void confirmInputAndDismiss(InputListener listener, EditText editText, View view) {
		if (listener != null) {
			String number = editText.getText().toString();
			listener.onConfirmInput(number);
			dialog.dismiss();
		}
	}

	/**
	 * Cancel is reported through onConfirm(); as with confirm, the dialog closes only when a
	 * listener is present.
	 */
	private void cancelInput(InputListener listener, View view) {
		if (listener != null) {
			listener.onConfirm();
			dialog.dismiss();
		}
	}

	private void closeDialog(View view) {
		dialog.dismiss();
	}

	private void dismissDialog(View view) {
		dialog.dismiss();
	}

	/**
	 * A single-button dialog whose cancelable flag controls both the back key and touches outside
	 * the dialog.
	 */
	public void showBigTipsDialog(String message, String message_tip, String ok, boolean cancelable, final ConfirmListener listener) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showOkBigTips ActivityInvalid....");
			return;
		}
		// The old dialog is dismissed before the field is overwritten, because nothing in this
		// class can reach it once the field holds the new one.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		// AlertDialog installs its own layout while it is being shown, so the custom content view
		// is set on the window only afterwards.
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_ok_dialog_big_tip);

		TextView tvMessage = (TextView) window.findViewById(R.id.message);
		tvMessage.setText(message);

		TextView tipsMessage = (TextView) window.findViewById(R.id.message_tips);
		// An empty tip or button text keeps whatever text the layout defines.
		if (!TextUtils.isEmpty(message_tip)) {
			tipsMessage.setText(message_tip);
		}

		TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
		if (!TextUtils.isEmpty(ok)) {
			btnOk.setText(ok);
		}
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
	}

	/**
	 * The back-key flag comes from the parameter, but the outside-touch flag comes from the
	 * helper's field.
	 */
	public void showCenteredMessageDialog(SpannableString message, String ok, String cancel, boolean cancelable,
										  final DialogListener listener) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showOkCancelDialog ActivityInvalid..");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_ok_cancel_dialog);

		TextView tvMessage = (TextView) window.findViewById(R.id.message);
		tvMessage.setText(message);
		// Centers the spannable message horizontally, unlike showOkCancelDialog, which shares the
		// same layout.
		tvMessage.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
		btnOk.setText(ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs.
				dialog.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
		btnCancel.setText(cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the confirm button, the cancel listener runs before dismissal.
				if (listener != null) {
					listener.onCancel();
				}
				dialog.dismiss();
			}
		});
	}

	public void showConfirmCancelDialog(String message, boolean cancelable, DialogListener listener) {
		// Uses hard-coded button labels rather than string resources.
		showOkCancelDialog(message, "确定", "取消", cancelable, listener);
	}

	public void showOkCancelDialogDefault(String message, String okText, String cancelText, DialogListener listener) {
		// The cancel flag comes from the helper's field, which is true.
		showOkCancelDialog(message, okText, cancelText, cancelable, listener);
	}

	public void showCheckConfirmDefault(String message, boolean cancelable, CheckedConfirmListener listener) {
		showCheckConfirmDialog(message, "确定", "取消", cancelable, listener);
	}

	public void showCancelOnlyDialog(String message, boolean cancelable, DialogListener listener) {
		// An empty ok text makes showOkCancelDialog hide the ok container, so only the cancel
		// button remains.
		showOkCancelDialog(message, "", "取消", cancelable, listener);
	}

	/**
	 * 更新下进度
	 */
	public void updateProgress(long progress) {
		// Uses tv_tip from layout_progress_dialog. For example, progressMax 200 and progress 50
		// give 50*100/200 = 25, so the text becomes the prefix followed by 25%. Multiplying first
		// keeps the integer result; 50/200*100 would give 0.
		if (dialog != null && dialog.isShowing()) {
			if (progressMax > 0) {
				TextView tvTip = dialog.findViewById(R.id.tv_tip);
				long per = progress * 100 / progressMax;
				tvTip.setText(progressMessage + per + "%");
			}
		}
	}

	public void setProgressMax(long progressMax) {
		this.progressMax = progressMax;
	}

	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}

	public void showBuyDecorationDialog(String msg) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showOkCancelDialog ActivityInvalid..");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = builder.create();
		// Always cancelable with the back key; the close icon and the acknowledge button both only
		// dismiss.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_buy_decoration);
		((TextView) window.findViewById(R.id.tv_msg)).setText(msg);
		window.setGravity(Gravity.CENTER);
		window.findViewById(R.id.iv_close).setOnClickListener(view -> closeDialog(view));
		window.findViewById(R.id.tv_iknow).setOnClickListener(view -> dismissDialog(view));
	}

	/**
	 * 弹出提示
	 */
	public void showTipDialog(CharSequence tip, String okText, final DialogListener listener) {
		// The tip is wrapped in a SpannableString and shown under the common_tip title in a
		// non-cancelable one-button dialog.
		showOneButtonTipDialog(getContext().getString(R.string.common_tip), new SpannableString(tip), okText, listener);
	}

	/**
	 * <summary>
	 * 弹出通用popupDialog
	 * </summary>
	 *
	 * @param msg
	 * @param list
	 * @param canCancel
	 */
	public void showPopupDialog(String msg, final List<PopupDialogButton> list, String cancelText, boolean canCancel) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showCommonPopupDialog ActivityInvalid..");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// The PopupDialog replaces the AlertDialog as the current dialog, and no content view is
		// set here. canCancel goes to its constructor, while the dialog's cancel flag comes from
		// the field and outside touches always close it.
		dialog = new PopupDialog(this.context, msg, list, cancelText, canCancel);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * <summary>
	 * 弹出通用popupDialog
	 * </summary>
	 *
	 * @param msg
	 * @param list
	 */
	public void showPopupDialog(String msg, final List<PopupDialogButton> list, String cancelText) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showCommonPopupDialog ActivityInvalid..");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// The same as the four-argument overload, except that no canCancel value is passed to
		// PopupDialog.
		dialog = new PopupDialog(this.context, msg, list, cancelText);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * <summary>
	 * 通用popupDialog没title
	 * </summary>
	 *
	 * @param list
	 */
	public void showPopupDialog(final List<PopupDialogButton> list) {
		// Passes a null message and an empty cancel text.
		showPopupDialog(null, list, "");
	}

	/**
	 * <summary>
	 * 弹出通用popupDialog 支持canceltext
	 * </summary>
	 *
	 * @param list
	 */
	public void showPopupDialogWithTitle(final List<PopupDialogButton> list, String cancelText, boolean isSpecial) {
		// isSpecial is forwarded as the canCancel argument.
		showPopupDialog(null, list, cancelText, isSpecial);
	}


	/**
	 * <summary>
	 * 弹出通用popupDialog 支持cancel item
	 * </summary>
	 *
	 * @param list
	 */
	public void showPopupDialogWithItem(final List<PopupDialogButton> list, PopupDialogButton cancelItem, boolean
			canCancel) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showCommonPopupDialog ActivityInvalid.");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Here canCancel sets both the back-key and the outside-touch flags.
		dialog = new PopupDialog(this.context, null, list, cancelItem);
		dialog.setCancelable(canCancel);
		dialog.setCanceledOnTouchOutside(canCancel);
		dialog.show();
	}

	public void showTitledConfirmDialog(String title, CharSequence message, String ok, String cancel, final DialogListener
			listener) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showOkCancelDialog ActivityInvalid....");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		// Never cancelable by the back key or by touching outside, so only the two buttons close
		// it.
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_ok_cancel_title_dialog);

		TextView tvTitle = (TextView) window.findViewById(R.id.title);
		// An empty title removes the title view from the layout instead of leaving a blank line.
		if (!EmptyUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		} else {
			tvTitle.setVisibility(View.GONE);
		}

		TextView tvMessage = (TextView) window.findViewById(R.id.message);
		tvMessage.setText(message);

		TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
		btnOk.setText(ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
		btnCancel.setText(cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	public void showGoldNumInputDialog(CharSequence tips1, String tips2, final InputListener listener) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showPicAddFriendGroupDialog ActivityInvalid....");
			return;
		}


		// Unlike most show methods, this one hides and re-shows the existing dialog instead of
		// creating a new one, then replaces its content.
		if (dialog.isShowing()) {
			dialog.hide();
		}
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_input_gold_num_dialog);
		EditText input = (EditText) window.findViewById(R.id.pic_login_input);

		TextView tips1Tv = (TextView) window.findViewById(R.id.tv_tips1);
		TextView tips2Tv = (TextView) window.findViewById(R.id.tv_tips2);
		TextView btnOk = (TextView) window.findViewById(R.id.btn_confirm);
		TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		tips1Tv.setText(tips1);
		tips2Tv.setText(tips2);
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field, which
		// would keep the keyboard away from this EditText; clearing the flag and forcing soft
		// input visible lets the keyboard appear.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		btnOk.setOnClickListener(view -> confirmInputAndDismiss(listener, input, view));
		// Cancel goes through cancelInput, which reports onConfirm() with no text.
		btnCancel.setOnClickListener(view -> cancelInput(listener, view));
	}

	/**
	 * 弹窗下方两个按钮,单行提示加输入
	 */
	public void showInputDialog(String title, String ok, String cancel, final InputListener listener) {
		// No isActivityValid check is made here, and neither button dismisses the dialog, so the
		// caller must close it, for example with dismissDialog.
		if (dialog.isShowing()) {
			dialog.hide();
		}
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_input_dialog);
		TextView titleTv = (TextView) window.findViewById(R.id.tv_title);
		EditText input = (EditText) window.findViewById(R.id.et_number);
		TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
		TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
		if (!TextUtils.isEmpty(cancel)) {
			btnCancel.setText(cancel);
		}
		if (!TextUtils.isEmpty(ok)) {
			btnOk.setText(ok);
		}
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The text is trimmed before it is passed on, unlike confirmInputAndDismiss.
					String number = input.getText().toString().trim();
					listener.onConfirmInput(number);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Cancel is reported through onConfirm() and leaves the dialog open.
					listener.onConfirm();
				}
			}
		});
	}

	public void showPicVerifyDialog(String title, String ok, String cancel, final String hint, String result, final
	InputDialogListener listener) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showPicAddFriendGroupDialog ActivityInvalid....");
			return;
		}

		if (dialog.isShowing()) {
			dialog.hide();
		}
		// Reuses the current dialog instance, as showGoldNumInputDialog does.
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_pic_login_dialog);
		TextView titleTv = (TextView) window.findViewById(R.id.pic_login_title);
		final EditText input = (EditText) window.findViewById(R.id.pic_login_input);
		final TextView failMsg = (TextView) window.findViewById(R.id.pic_login_fail_msg);
		TextView btnOk = (TextView) window.findViewById(R.id.btn_confirm);
		TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
		if (!TextUtils.isEmpty(cancel)) {
			btnCancel.setText(cancel);
		}
		if (!TextUtils.isEmpty(ok)) {
			btnOk.setText(ok);
		}
		if (!TextUtils.isEmpty(hint)) {
			input.setHint(hint);
		}
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no expected result, the raw input is handed to onConfirmInput and the
				// dialog closes, but only if a listener exists.
				if (StringUtil.isEmpty(result)) {
					if (listener != null) {
						listener.onConfirmInput(input.getText().toString());
						dialog.dismiss();
					}
					return;
				}
				// An exact, case-sensitive comparison: with result "ab12", typing "AB12" or "ab12
				// " shows the failure message and keeps the dialog open.
				if (!result.equals(input.getText().toString())) {
					failMsg.setVisibility(View.VISIBLE);
					return;
				}
				// A match reports onConfirm without the text, then dismisses.
				if (listener != null) {
					listener.onConfirm();
					dialog.dismiss();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 分享弹窗
	 *
	 * @param imgurl
	 * @param titile
	 * @param msg
	 * @param listener
	 */
	public void showAvatarConfirmDialog(String imgurl, String titile, String msg, final DialogListener listener) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showOkCancelDialog ActivityInvalid....");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cancelable in every way; the ok and cancel buttons keep the layout's own labels because
		// no text is set on them.
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Window window = dialog.getWindow();
		// Gravity is set on the window before the content view is set.
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_in_app_sharing_confirm);

		ImageView img = (ImageView) window.findViewById(R.id.iv_avatar);
		// The avatar loads with the application context, not the Activity.
		ImageLoader.loadAvatarOrCover(getContext().getApplicationContext(), imgurl, img, true);

		TextView tv_nick = (TextView) window.findViewById(R.id.tv_nick);
		tv_nick.setText(titile);

		TextView tvMessage = (TextView) window.findViewById(R.id.message);
		tvMessage.setText(msg);

		TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(v -> confirmAndDismiss(listener, v));
		TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);

		btnCancel.setOnClickListener(v -> cancelAndDismiss(listener, v));
	}

	/**
	 * Reuses layout_ok_cancel_dialog and reveals its cb_notice checkbox; cancel only dismisses and
	 * never calls the listener.
	 */
	private void showCheckConfirmDialog(CharSequence message, CharSequence ok, CharSequence cancel, boolean
			cancelable, final CheckedConfirmListener listener) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showOkCancelDialog ActivityInvalid....");
			return;
		}

		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_ok_cancel_dialog);

		TextView tvMessage = (TextView) window.findViewById(R.id.message);
		tvMessage.setText(message);

		TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
		btnOk.setText(ok);
		final CheckBox cbNotice = (CheckBox) window.findViewById(R.id.cb_notice);
		cbNotice.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					// The inverse is passed, so ticking the checkbox yields onResult(false).
					listener.onResult(!cbNotice.isChecked());
				}
			}
		});

		TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
		btnCancel.setText(cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 弹出弹框
	 */
	public void showOkCancelDialog(final CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable, final DialogListener listener) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showOkCancelDialog ActivityInvalid....");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Both cancel flags follow the cancelable parameter.
		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_ok_cancel_dialog);
		TextView tvMessage = (TextView) window.findViewById(R.id.message);
		tvMessage.setText(message);
		TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);

		btnOk.setText(ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);

		btnCancel.setText(cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		// Both listeners are attached first; an empty label then hides that button's container.
		// For example, ok "" with cancel text leaves only the cancel button, as
		// showCancelOnlyDialog uses.
		if (TextUtils.isEmpty(ok)) {
			View ll_ok = window.findViewById(R.id.ll_ok);
			ll_ok.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(cancel)) {
			View ll_cancel = window.findViewById(R.id.ll_cancel);
			ll_cancel.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示一个信息框，有一个“确定”和“取消”按钮
	 *
	 * @param message  提示信息
	 * @param listener “确定”和“取消”回调的事件
	 */


	public void showTitledSpannableDialog(String title, SpannableString message, String ok, String cancel, final
	DialogListener listener) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showOkCancelDialog ActivityInvalid....");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// The same as showTitledConfirmDialog but takes a SpannableString message; it is never
		// cancelable by the back key or by outside touches.
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_ok_cancel_title_dialog);
		TextView tvTitle = (TextView) window.findViewById(R.id.title);
		if (!EmptyUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		TextView tvMessage = (TextView) window.findViewById(R.id.message);
		tvMessage.setText(message);
		TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
		btnOk.setText(ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel);
		btnCancel.setText(cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	/**
	 * 带标题的单按钮提示框
	 *
	 * @param title
	 * @param message
	 * @param ok
	 * @param listener
	 */
	public void showOneButtonTipDialog(String title, SpannableString message, String ok, final DialogListener listener) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showOkCancelDialog ActivityInvalid....");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = builder.create();
		// Uses dialog_one_btntip and cannot be cancelled, so the single button is the only way to
		// close it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_one_btntip);
		TextView tvTitle = (TextView) window.findViewById(R.id.title);
		if (!EmptyUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		TextView tvMessage = (TextView) window.findViewById(R.id.message);
		tvMessage.setText(message);
		TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
		btnOk.setText(ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
	}

	/**
	 * 显示一个信息框，有一个"确定"按钮
	 *
	 * @param message  提示信息
	 * @param listener “确定”回调
	 */
	public void showOkDialog(String message, boolean cancelable, final ConfirmListener listener) {
		// Plain text; HTML is not parsed.
		showOkDialogWithHtml(message, cancelable, listener, false);
	}

	public void showOkDialog(String message, final ConfirmListener listener) {
		// The back-key flag comes from the helper's field.
		showOkDialog(message, cancelable, listener);
	}

	public void showOkDialogWithHtml(String message, boolean cancelable, final ConfirmListener listener, boolean
			hasHtml) {
		if (!isActivityValid()) {
			LogUtils.debug(this, "showOkDialog ActivityInvalid....");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_ok_dialog);

		TextView tvMessage = (TextView) window.findViewById(R.id.tv_msg);
		// Html.fromHtml turns markup into spans, and LinkMovementMethod makes the resulting links
		// clickable.
		if (hasHtml) {
			tvMessage.setText(Html.fromHtml(message));
			tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			tvMessage.setText(message);
		}

		TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener runs before cancel(), which, unlike dismiss(), also fires any
					// OnCancelListener on the dialog.
					listener.onConfirm();
				}
				dialog.cancel();
			}
		});
	}

	public void showProgressDialog(Context context, String message) {
		// Uses the field's cancel flag, with no dismiss listener.
		showProgressDialog(context, message, cancelable);
	}

	public void showProgressDialog(Context context, String message, boolean isCancel) {
		showProgressDialog(context, message, isCancel, null);
	}

	/**
	 * 显示带进度条的进度圈
	 */
	public void showProgressDialog(Context context, String message, boolean isCancel, DialogInterface
			.OnDismissListener dismissListener) {
		// The outside-touch flag comes from the helper's field.
		showProgressDialogFull(context, message, isCancel, this.canceledOnTouchOutside, dismissListener);
	}

	/**
	 * 显示等待圈
	 */
	public void showProgressDialogFull(Context context, String message, boolean isCancel, boolean canceledOnTouchOutside, DialogInterface.OnDismissListener dismissListener) {
		// Validity is checked against the helper's own context, not the context argument.
		if (!isActivityValid()) {
			LogUtils.debug(this, "showProgressDialog ActivityInvalid");
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Always true in this class, so each progress display gets a fresh dialog and loses any
		// earlier dismiss listener.
		if (recreateDialog) {
			dialog = builder.create();
		}

		dialog.setCancelable(isCancel);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		if (this.context != null) {
			dialog.show();
		}
		// Set through the dialog after show(), for the same reason as the window-based layouts.
		dialog.setContentView(R.layout.layout_progress_dialog);

		ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_loading);
		// The iv_loading drawable in layout_progress_dialog must implement Animatable, or the cast
		// throws.
		Animatable animatable = (Animatable) imageView.getDrawable();
		animatable.start();

		TextView infoTV = (TextView) dialog.findViewById(R.id.tv_tip);
		infoTV.setText(message);

		// A dismiss listener is attached only when one is supplied.
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
	}


	public void showConfirmDialog(CharSequence message, final DialogListener listener) {
		// The title and cancel label come from string resources, and the ok label is hard-coded.
		showTitledSpannableDialog(getContext().getString(R.string.common_tip), new SpannableString(message), "确定",
				getContext().getString(R.string.cancel), listener);
	}

	public void showCustomConfirmDialog(CharSequence message, String okText, final DialogListener listener) {
		// The same as showConfirmDialog, but with caller-supplied ok text.
		showTitledSpannableDialog(getContext().getString(R.string.common_tip), new SpannableString(message), okText,
				getContext().getString(R.string.cancel), listener);
	}

	public void showWaitDialog(Context context) {
		// A progress dialog with a fixed waiting message and the default cancel flag.
		showProgressDialog(context, "请稍后...", cancelable);
	}
}
