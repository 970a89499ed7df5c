/*
 * Lets the user edit the current room's name and returns it to the caller. onCreate finds the
 * views, caps input at 15 characters and attaches the counter watcher before it prefills the
 * field, so the prefilled text already updates the counter. Save hides the keyboard and finishes
 * with RESULT_OK and the text in the "content" extra, unless the text is blank.
 */
package com.priderex.duanhun.avroom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.xchat_android_library.utils.KeyboardUtils;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.CheckRoom;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_library.utils.ToastUtils;

public class ModifyRoomNameActivity extends BaseActivity implements TextWatcher {
    private TextView titleView;
    private EditText roomNameInput;
    private TextView numberView;

    /**
     * Denominator of the counter. init overwrites it with 15, matching the input filter, before
     * any text is shown.
     */
    private int maxLength = 16;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Rewrites the counter as "count/max" and colours only the digits of the count. endIndex is
     * the number of digits: 12 characters give "12/15" with a span over 0 to 2, and 5 characters
     * give "5/15" with a span over 0 to 1. Two digits are enough because the filter stops input at
     * 15.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int number = s.length();
        if (number > 0) {
            SpannableStringBuilder builder;
            int endIndex = number > 9 ? 2 : 1;
            String text = number + "/" + maxLength;
            builder = new SpannableStringBuilder(text);
            ForegroundColorSpan beforeSpan = new ForegroundColorSpan(Color.parseColor("#F8D583"));
            builder.setSpan(beforeSpan, 0, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            numberView.setText(builder);
        } else {
            String text = "0/" + maxLength;
            numberView.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_room_name);
        findViews();
        initListeners();
        init();
        initData();
    }

    private void initListeners() {
    }

    /**
     * Uses the room's title, but prefers the pending afterTitle when the check result is set and
     * the afterTitle is non-empty. With no current room the field stays empty.
     */
    private void initData() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        String content = roomInfo.getTitle();
        CheckRoom checkRoom = AvRoomModel.get().getCheckRoom();
        if (checkRoom != null && checkRoom.getCheck() && checkRoom.getCheckRoom() != null
                && !TextUtils.isEmpty(checkRoom.getCheckRoom().getAfterTitle())) {
            content = checkRoom.getCheckRoom().getAfterTitle();
        }
        roomNameInput.setText(content);
    }

    private void findViews() {
        titleView = findViewById(R.id.tv_title);
        roomNameInput = findViewById(R.id.et_content_nick);
        numberView = findViewById(R.id.tv_number);
    }

    private void init() {
        roomNameInput.setVisibility(View.VISIBLE);
        roomNameInput.addTextChangedListener(this);
        roomNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        maxLength = 15;

        initTitleBar("房间名");
    }

    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setCommonBackgroundColor(R.color.app_toolbar);
        titleBar.setActionTextColor(Color.parseColor("#F8D583"));
        titleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                // Blank or whitespace-only text is refused with a toast. Otherwise the untrimmed
                // text is returned.
                String content = roomNameInput.getText().toString();
                KeyboardUtils.hideKeyboard(getApplicationContext(), roomNameInput);
                if (!content.trim().isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("content", content);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast("所填内容为空！");
                }
            }
        });
    }
}
