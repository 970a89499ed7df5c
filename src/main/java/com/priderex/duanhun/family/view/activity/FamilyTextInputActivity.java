/*
 * Edits one piece of text and returns it to the caller. start stores the caller's callback in a
 * static field and passes the initial text as the "KEY_EXTRA_1" extra. onCreate puts that text
 * into the input field, and the save action hands the text to the callback and finishes. Because
 * the callback is static, only the most recent start call's callback is kept, and onDestroy clears
 * it.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.xchat_android_library.base.BaseView;

public class FamilyTextInputActivity extends BaseMvpActivity implements BaseView {
    private EditText inputView;
    private TitleBar titleBar;

    /**
     * Static, so it is set by start before the activity exists and shared by every instance.
     */
    private static TextInputCallback callback;

    public static void start(Context context,String text, TextInputCallback callback) {
        FamilyTextInputActivity.callback = callback;
        Intent intent = new Intent(context, FamilyTextInputActivity.class);
        intent.putExtra("KEY_EXTRA_1", text);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra("KEY_EXTRA_1");
        setContentView(R.layout.activity_family_text_input);
        titleBar = findViewById(R.id.title_bar);
        inputView = findViewById(R.id.et_input);
        inputView.setText(text);
        initTitleBar(getResources().getString(R.string.family_group_name_hint));
        titleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                String text = inputView.getText().toString();
                if (!text.trim().replaceAll("\u3000","").isEmpty()) {
                    if (callback != null) {
                        callback.onTextConfirmed(text);
                    }
                    finish();
                } else {
                    toast("所填内容为空！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the static field stops it from holding the callback, and whatever the callback
        // references, after the screen is gone.
        callback = null;
        super.onDestroy();
    }


    public interface TextInputCallback {
        void onTextConfirmed(String text);
    }
}
