/*
 * Search screen over contacts. The user types a keyword and submits it with the keyboard's search
 * action or the search button. The keyword goes to ContactModel.searchContacts, and each match is
 * wrapped as an unselected PublicChatHallRoomItem and shown in the adapter; an empty result shows
 * the no-data state instead. A text watcher switches the button between 搜索 and 取消, and onClick
 * branches on that label. The activity is registered with EventBus from onCreate to onDestroy.
 * When a PlaceholderMarker arrives it posts SearchCompleteEvent and closes, which
 * PublicChatHallAitFriendsActivity handles by confirming its selection.
 */
package com.priderex.duanhun.public_chat_hall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.SearchHintsBinding;
import com.priderex.duanhun.public_chat_hall.bean.PublicChatHallRoomItem;
import com.priderex.duanhun.chathall.event.SearchCompleteEvent;
import com.priderex.duanhun.public_chat_hall.event.PlaceholderMarker;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.public_chat_hall.adapter.AitFriendsSearchAdapter;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.contacts.ContactModel;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可以@的好友，关注，粉丝列表内搜索用户
 */
@TypeId(R.layout.activity_public_chat_hall_search_friends)
public class AitFriendsSearchActivity extends BaseBindingActivity<SearchHintsBinding> {


    /**
     * View references are assigned in init; onClick and the watcher rely on init having run first.
     */
    private EditText searchEdit;
    private TextView searchButton;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private ImageView clearButton;
    private AitFriendsSearchAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AitFriendsSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread. It relays the event as SearchCompleteEvent, whose subscriber in
     * PublicChatHallAitFriendsActivity posts the chosen users and finishes, then closes this
     * screen too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSelected(PlaceholderMarker event) {
        EventBus.getDefault().post(new SearchCompleteEvent());
        finish();
    }


    /**
     * Keeps the button label in step with the field: non-empty text shows the clear icon and the
     * label 搜索, empty text hides the icon and shows 取消. onClick compares against 取消, so the
     * strings here and there must match exactly.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String keyword = editable.toString();
            if (!TextUtils.isEmpty(keyword)) {
                clearButton.setVisibility(View.VISIBLE);
                searchButton.setText("搜索");
            } else {
                clearButton.setVisibility(View.GONE);
                searchButton.setText("取消");
            }

        }
    };


    private void showKeyboard() {
        KeyboardUtils.showSoftInput(this, searchEdit);
    }

    @Override
    protected void init() {

        recyclerView = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key; event can be null
                // for pure IME actions, hence the null check.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

                    final String keyword = v.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        Toast.makeText(v.getContext(), "请输入搜索内容!", Toast.LENGTH_SHORT).show();
                        // Returns true even on empty input so the action counts as handled and
                        // nothing else processes it.
                        return true;
                    }
                    KeyboardUtils.hideSoftInput(AitFriendsSearchActivity.this, searchButton);
                    searchContacts2(keyword);
                    return true;

                }
                // Any other editor action falls through to default handling.
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; showSearchResult fills it later.
        adapter = new AitFriendsSearchAdapter(this, null);
        recyclerView.setAdapter(adapter);

        backButton = (ImageView) findViewById(R.id.iv_back);
        // This activity is the click listener for back, search and clear; onClick tells them apart
        // by view id.
        backButton.setOnClickListener(this);

        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(this);
        // Hidden at start because the field begins empty; the watcher only changes it on later
        // edits.
        clearButton.setVisibility(View.GONE);

        // The keyboard request is posted on the edit view with a 100 ms delay rather than made
        // directly inside init.
        searchEdit.postDelayed(() -> showKeyboard(), 100);

    }

    /**
     * bindToLifecycle ties the request to this activity's lifecycle, and the two-argument callback
     * receives either a result or a throwable.
     */
    @SuppressLint("CheckResult")
    public void searchContacts2(String keyword) {
        ContactModel.get()
                .searchContacts(keyword)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> onSearchResult(result, throwable));
    }

    /**
     * On success the result's data is passed on; on failure only the throwable's message is
     * toasted and the list is left as it was.
     */
    private void onSearchResult(ServiceResult<List<SearchRoomInfo>> result, Throwable throwable) throws Exception {
        if (throwable == null) {
            showSearchResult(result.getData());
        } else {
            toast(throwable.getMessage());
        }
    }

    /**
     * A null or empty list clears the adapter and shows no-data. Otherwise each SearchRoomInfo
     * becomes one item with selected false; for example, 3 matches give 3 unselected rows.
     */
    public void showSearchResult(List<SearchRoomInfo> searchRoomInfos) {
        if (searchRoomInfos != null && searchRoomInfos.size() > 0) {
            List<PublicChatHallRoomItem> datas = new ArrayList<>();
            for (SearchRoomInfo searchRoomInfo : searchRoomInfos) {
                PublicChatHallRoomItem publicChatHallRoomItem = new PublicChatHallRoomItem();
                publicChatHallRoomItem.setSearchRoomInfo(searchRoomInfo);
                publicChatHallRoomItem.setSelected(false);
                datas.add(publicChatHallRoomItem);
            }


            // Removes any earlier status view, such as no-data from a previous search, before
            // showing rows.
            hideStatus();
            adapter.setNewData(datas);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewData(null);
            showNoData();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        final String keyword;
        if (id == backButton.getId()) {
            //返回键
            finish();
        } else if (id == searchButton.getId()) {
            //搜索按钮
            if (searchButton.getText().equals("取消")) {
                // When the label reads 取消 the field is empty, so the button simply closes the
                // screen.
                finish();
            } else {
                // Repeats the same empty check and submit steps as the keyboard search path.
                keyword = searchEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
                    return;
                }
                KeyboardUtils.hideSoftInput(this, searchEdit);
                searchContacts2(keyword);
            }
        } else if (id == clearButton.getId()) {
            // Clearing the text fires the watcher, which hides this icon and switches the button
            // back to 取消.
            searchEdit.setText("");

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets PlaceholderMarker reach handleSelected; onDestroy unregisters so the
        // bus stops referencing a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
