/*
 * Searches rooms by keyword and lists the hits, and can let the user gift a decoration to a listed
 * room's user. The intent's isSend flag turns on gift mode and supplies the item type and the car,
 * headwear or background to send. A search starts from the keyboard's search action, the
 * cancel/search button or a history tag. Each search is recorded in history, sent through
 * AvRoomModel, and its result goes through onSearchResult to the list or to an error state. The
 * cancel button's label doubles as state: it reads search while the box holds non-blank text, and
 * a tap either searches or closes the screen depending on it. In gift mode, tapping a result opens
 * a confirm dialog, then a progress dialog while DecorationSendViewModel sends the item.
 */
package com.priderex.duanhun.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.decoration.viewmodel.DecorationSendViewModel;
import com.priderex.duanhun.image.SearchHistoryUtils;
import com.priderex.duanhun.ui.widget.TagLayout;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.KeyboardUtils;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * 搜索房间
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEdit;
    private Group historyGroup;
    private TagLayout tagLayout;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private TextView cancelButton;

    /**
     * Selects which item is gifted, as read by showGiftConfirm: 1 is headwear, 2 is car and 3 is
     * background. It defaults to 1 when the intent lacks isCar.
     */
    private int sendType;
    private CarInfo carInfo;
    private HeadWearInfo headWearInfo;
    private BgInfo bgInfo;
    private Handler handler = new SearchHandler();

    /**
     * Collects search subscriptions so that onDestroy can dispose of them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Handles both outcomes of roomSearch. A throwable is checked first; then a successful
     * response fills the list, a failed one shows its own error text, and a null response with no
     * throwable falls back to a generic message. It is declared throws Exception to fit the RxJava
     * callback it is passed to.
     */
    private void onSearchResult(ServiceResult<List<SearchRoomInfo>> response, Throwable throwable) throws Exception {
        if (throwable != null){
            showError(throwable.getMessage());
            Log.e("SearchActivity", "searchRoom fail err: " + throwable.getMessage());
            return;
        }
        if (response != null && response.isSuccess()){
            List<SearchRoomInfo> result = response.getData();
            showResults(result);
            Log.i("SearchActivity", "searchRoom success size: " + EmptyUtils.getSize(response.getData()));
        } else if(response != null && !response.isSuccess()){
            showError(response.getError());
        } else {
            showError("未知错误");
        }
    }

    private void initViews() {
        // The item fields are read only in send mode; otherwise they stay null and showGiftConfirm
        // returns without a dialog.
        boolean sendMode = getIntent().getBooleanExtra("isSend", false);
        if (sendMode){
            sendType = getIntent().getIntExtra("isCar", 1);
            carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
            headWearInfo  = (HeadWearInfo) getIntent().getSerializableExtra("wearInfo");
            bgInfo  = (BgInfo) getIntent().getSerializableExtra("bgInfo");
        }
        tagLayout = findViewById(R.id.taglayout);
        historyGroup = findViewById(R.id.history);
        clearButton = findViewById(R.id.clear);
        recyclerView = findViewById(R.id.recycler_view);
        cancelButton = findViewById(R.id.cancel);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; results arrive through updateResults.
        adapter = new SearchAdapter(this, null);
        adapter.setSendMode(sendMode);
        adapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchRoomInfo roomInfo) {
                // The numeric uid is turned into a string by concatenating it with an empty
                // string.
                showGiftConfirm(roomInfo.getUid()+"", roomInfo.getNick());
            }
        });
        recyclerView.setAdapter(adapter);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(view -> onClearClicked(view));
    }

    private void onClearClicked(View view) {
        // Rebuilding the tags right after clearing makes the emptied history show at once.
        SearchHistoryUtils.clearHistory();
        refreshHistory();
    }

    private void onGiftSent(String json) throws Exception {
        getDialogManager().dismissSafely();
        getDialogManager().showToast("赠送成功");
    }

    private void onHistoryClicked(View v) {
        searchRoom(((TextView) v).getText().toString());
        KeyboardUtils.hideKeyboard(this);
    }

    private void updateResults(List<SearchRoomInfo> infos){
        // A null or empty list shows the no-data state and leaves the adapter's data unchanged.
        if (infos != null && infos.size() > 0){
            hideStatus();
            adapter.setData(infos);
            adapter.notifyDataSetChanged();
            // Builds one log line listing each hit's uid, nick, title and onRoomUid. For two hits
            // it holds two brace groups, each followed by a comma.
            StringBuilder dump = new StringBuilder();
            for (int i = 0; i < infos.size() ; i++) {
                dump.append("{ ");
                dump.append("uid: " + infos.get(i).getUid());
                dump.append(", nick: " + infos.get(i).getNick());
                dump.append(", title: " + infos.get(i).getTitle());
                dump.append(", onRoomUid: " + infos.get(i).getOnRoomUid());
                dump.append(" }, ");
            }
            Log.i("SearchActivity", "update data: " + dump);
        } else {
            showNoData();
        }
    }

    /**
     * Sends the chosen item to uid, using sendType and the three item fields, and ties the request
     * to this activity's lifecycle.
     */
    private void sendGiftRequest(String uid){
        DecorationSendViewModel.getInstance()
                .sendDecoration(sendType,headWearInfo,carInfo,bgInfo,uid)
                .compose(bindToLifecycle())
                // The send calls toast their own errors, so the failure path only closes the dialog.
                .subscribe(result -> onGiftSent(result), throwable -> getDialogManager().dismissSafely());
    }

    /**
     * Opens the screen without the isSend extra, so it starts in plain search mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Because of the trim, whitespace-only input keeps the label at cancel. That blocks
            // the keyboard search action and makes a button tap close the screen.
            if (s.toString().trim().length()>0){
                cancelButton.setText(getString(R.string.search));
            }else{
                cancelButton.setText(getString(R.string.cancel));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The label check makes the keyboard action do nothing while the box is blank.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    && cancelButton.getText().toString().equals(getString(R.string.search))) {
                KeyboardUtils.hideKeyboard(SearchActivity.this);
                // Drops any pending delayed message before queueing a new one, so at most one
                // stays queued.
                handler.removeMessages(0);
                adapter.notifyDataSetChanged();
                showLoading();
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = searchEdit.getText().toString();
                handler.sendMessageDelayed(msg, 800);
                searchRoom(searchEdit.getText().toString());
            }
            // Returning false lets the default editor-action handling run as well.
            return false;
        }
    };

    private void searchRoom(final String key){
        Log.i("SearchActivity", "searchRoom key: " + key);
        // History is written before the request is made, so failed searches are recorded too.
        SearchHistoryUtils.addHistory(key);
        // The two-argument subscribe receives either a response or a throwable, and passes both to
        // onSearchResult.
        disposables.add(AvRoomModel.get().roomSearch(key)
                .compose(this.bindToLifecycle())
                .subscribe((response, throwable) -> onSearchResult(response, throwable)));
    }

    private void refreshHistory() {
        // Old tags are removed first so that repeated calls do not duplicate entries.
        tagLayout.removeAllViews();

        List<String> history = SearchHistoryUtils.getHistory();
        for (String item : history) {
            TextView tag = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.layout_new_search_horistry, null, false);
            tag.setLayoutParams(tagLayout.getLayoutParams());
            tag.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            tag.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            tag.setText(item);
            tagLayout.addView(tag);
            // Each tag searches its own text when tapped.
            tag.setOnClickListener(v ->onHistoryClicked(v));
        }
    }

    public void showResults(List<SearchRoomInfo> infos){
        updateResults(infos);
    }

    public void showError(String err){
        // With a connection, the error is toasted and the no-data view is shown. Without one, the
        // network error view is shown instead and err is not displayed.
        if (NetworkUtils.isNetworkAvailable(this)){
            toast(err);
            showNoData();
        } else{
            showNetworkErr();
        }
    }

    public void showGiftConfirm(String uid,String userName){
        String content = "";
        // An unknown sendType, or a missing item for that type, returns without a dialog.
        if (sendType == 2 && carInfo != null){
            content="您将赠送给"+userName+"“"+carInfo.getName()+"”\n有效期"+ carInfo.getDays() +"天";
        } else if(sendType == 1 && headWearInfo != null){
            content="您将赠送给"+userName+"“"+headWearInfo.getName()+"”\n有效期"+ headWearInfo.getDays() +"天";
        } else if(sendType == 3 && bgInfo != null){
            content="您将赠送给"+userName+"“"+bgInfo.getName()+"”\n有效期"+ bgInfo.getDays() +"天";
        } else {
            return;
        }
        SpannableString spannableContent =new SpannableString(content);
        RelativeSizeSpan wordSpan = new RelativeSizeSpan(1.2F);
        ForegroundColorSpan styleSpan=new ForegroundColorSpan(Color.parseColor("#F8D583"));   //设置字体前景色
        // Offset 5 is the length of the fixed prefix before the name, so both spans cover only the
        // name. For userName "Amy" they cover indices 5 to 8, enlarging those characters 1.2 times
        // and colouring them.
        spannableContent.setSpan(wordSpan, 5, userName.length()+5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableContent.setSpan(styleSpan, 5, userName.length()+5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getDialogManager().showTitledSpannableDialog("购买提示", spannableContent, "确定", "取消", new DialogHelper.DefaultDialogListener() {
            @Override
            public void onConfirm() {
                // Closes the confirm dialog before the progress dialog opens.
                getDialogManager().dismissSafely();
                // The progress dialog is shown before the request starts. onGiftSent dismisses it
                // and shows a toast.
                getDialogManager().showProgressDialog(SearchActivity.this, "加载中...");
                sendGiftRequest(uid);
            }

            @Override
            public void onCancel() {
                getDialogManager().dismissSafely();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.cancel){
            // A cancel label closes the screen. A search label runs the search and resets the
            // label to cancel, so a second tap without further typing closes the screen.
            if(cancelButton.getText().toString().equals(getString(R.string.cancel))){
                finish();
            }else{
                KeyboardUtils.hideKeyboard(this);
                cancelButton.setText(getString(R.string.cancel));
                handler.removeMessages(0);
                adapter.notifyDataSetChanged();
                // Empty text shows the no-data state without sending a request.
                if (StringUtil.isEmpty(searchEdit.getText().toString())){
                    showNoData();
                }else{
                    showLoading();
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = searchEdit.getText().toString();
                    handler.sendMessageDelayed(msg, 800);
                    searchRoom(searchEdit.getText().toString());
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        refreshHistory();
    }

    @Override
    protected void onDestroy() {
        // Pending delayed messages are removed so that none are delivered after the activity is
        // gone; subscriptions are disposed of after super runs.
        handler.removeMessages(0);
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void showNoData() {
        // Replaces the base no-data view's text with this screen's own message string.
        showNoData(getString(R.string.dearch_no_data));
    }

    /**
     * Static, so queued messages hold no reference to the activity.
     */
    private static class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = (String) msg.obj;
        }
    }
}
