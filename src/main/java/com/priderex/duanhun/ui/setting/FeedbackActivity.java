/*
 * Collects feedback text and an optional contact from two inputs. On the title-bar submit action
 * it zips the local log files, uploads the archive, and sends the text, contact and returned log
 * URL to the home model. Control runs from the submit action to uploadLogAndSubmit, then
 * submitFeedback, then handleFeedbackResult, which routes to onFeedbackSuccess or
 * onFeedbackFailure. The progress dialog opened before the upload is dismissed on each exit path:
 * by the upload error handler, or by the success or failure callback once the feedback call
 * returns.
 */
package com.priderex.duanhun.ui.setting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.xchat_android_library.utils.KeyboardUtils;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.statistic.LogFile;
import com.tencent.mars.xlog.Log;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class FeedbackActivity extends BaseActivity {

    private EditText contentInput;
    private EditText contactInput;
    private TitleBar titleBar;
    private LinearLayout feedbackLayout;

    /**
     * Acts as the two-argument subscriber of the feedback Single, where exactly one of result and
     * error is set. A null error therefore means success, and the result text itself is not used.
     */
    private void handleFeedbackResult(String result, Throwable error) throws Exception {
        if (error != null) {
            onFeedbackFailure(error.getMessage());
        } else {
            onFeedbackSuccess();
        }
    }

    private void submitFeedback(String content, String contact, String logUrl) {
        HomeModel.get().commitFeedback(content, contact, logUrl, 1)
                .compose(bindToLifecycle())
                .subscribe((result, error) -> handleFeedbackResult(result, error));
    }

    /**
     * Chains zipping and uploading into one Single, so submitFeedback only runs with the URL of an
     * archive that was created and could be read. A failure in either step reaches the single
     * error consumer below.
     */
    @SuppressLint("CheckResult")
    private void uploadLogAndSubmit(String content, String contact) {
        getDialogManager().showProgressDialog(FeedbackActivity.this, "反馈中,请不要退出App..", true);
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String zipPath = LogFile.zipLogFiles();
                File file = new File(zipPath);
                // A zip path that does not exist or cannot be read is reported as an error instead
                // of being uploaded. tryOnError drops the error if the subscriber was already
                // disposed, rather than treating it as undeliverable.
                if (!file.exists() || !file.canRead()) {
                    emitter.tryOnError(new Throwable("压缩日志文件失败!"));
                } else {
                    emitter.onSuccess(zipPath);
                }
            }
        }).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String file) throws Exception {
                return FileModel.get().uploadFile(file, 4, 9);
            }
        })
                .compose(bindToLifecycle())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String logUrl) throws Exception {
                        Log.i("FeedbackActivity", "doFeedback upload log success: " + logUrl);
                        submitFeedback(content, contact, logUrl);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Zip and upload failures end here and never reach the feedback callbacks,
                        // so the dialog has to be dismissed in this handler.
                        getDialogManager().dismissDialog();
                        toast("反馈失败，" + throwable.getMessage());
                        Log.i("FeedbackActivity", "doFeedback upload log fail: " + throwable.getMessage());
                    }
                });
    }

    private void bindViews() {
        contentInput = (EditText) findViewById(R.id.edt_content);
        contactInput = (EditText) findViewById(R.id.edt_contact);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
    }

    private void setupSubmitAction() {
        titleBar.setActionTextColor(Color.parseColor("#F8D583"));
        titleBar.addAction(new TitleBar.TextAction("提交") {
            @SuppressLint("CheckResult")
            @Override
            public void performAction(View view) {
                String content = contentInput.getText().toString();
                String contact = contactInput.getText().toString();
                KeyboardUtils.hideKeyboard(FeedbackActivity.this, contentInput);
                KeyboardUtils.hideKeyboard(FeedbackActivity.this, contactInput);
                // Only the feedback text is required; an empty contact is sent as an empty string.
                // Both keyboards are hidden before this check, so they close whether or not
                // submission goes ahead.
                if (content.length() == 0) {
                    Snackbar.make(feedbackLayout, R.string.text_feed_back_tips, Snackbar.LENGTH_SHORT).show();
                    return;
                }

                uploadLogAndSubmit(content, contact);
            }
        });
    }

    /**
     * Closes the screen after a successful submission. Both callbacks dismiss the dialog opened in
     * uploadLogAndSubmit.
     */
    public void onFeedbackSuccess() {
        getDialogManager().dismissDialog();
        toast("提交成功");
        finish();
    }

    public void onFeedbackFailure(String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar("我要反馈");
        // Views must be bound after setContentView and before setupSubmitAction, which reads
        // titleBar and both input fields.
        bindViews();
        initData();
        setupSubmitAction();
    }

    private void initData() {
    }
}
