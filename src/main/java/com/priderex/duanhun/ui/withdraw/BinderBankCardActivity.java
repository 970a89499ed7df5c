/*
 * Lets the user bind a bank card: card number, cardholder name, reserved phone, ID number and an
 * SMS code. When started with a "MONEY" amount it shows a tip naming that withdrawal threshold.
 * The SMS code is requested for the cached login phone with code type 11. The bind is submitted
 * through WithdrawModel.binderBankCard. On success it posts a RefreshInfo flagged bindBank and
 * finishes. checkInputs guards both the code request and the bind, while a TextWatcher enables the
 * bind button from three of the fields.
 */
package com.priderex.duanhun.ui.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.login.ResendCodeTimer;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_core.withdraw.bean.RefreshInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class BinderBankCardActivity extends BaseActivity{
    /**
     * Threshold amount read from the MONEY extra in onCreate before initData uses it; stays 0 when
     * launched through start().
     */
    public int money=0;

    private EditText etName;
    private EditText etPhone;
    private EditText etSmsCode;
    private EditText etCardPhone;
    private EditText etIdCard;

    private Button btnGetCode;
    private Button btnBinder;
    private TextWatcher textWatcher;
    private TextView tvTip;
    private ResendCodeTimer countDownTimer;
    private CompositeDisposable disposables = new CompositeDisposable();

    private void initData() {
        WithdrawInfo withdrawInfo = (WithdrawInfo) getIntent().getSerializableExtra("withdrawInfo");
        RedPacketInfo redPacketInfo=(RedPacketInfo)getIntent().getSerializableExtra("redPacketInfo");
        // Prefills the card-number and name fields from the alipayAccount and alipayAccountName
        // fields of the withdrawInfo extra, under the same isNotBoundPhone condition as the Alipay
        // screen.
        if(withdrawInfo != null && !withdrawInfo.isNotBoundPhone){
            if(withdrawInfo.alipayAccount != null){
                etPhone.setText(withdrawInfo.alipayAccount);
                etPhone.setSelection(withdrawInfo.alipayAccount.length());
            }
            etName.setText(withdrawInfo.alipayAccountName);
        }
        // With money 500 the tip reads "...单次提现大于500人民币时..."; with 0 the layout's own tip text
        // stays.
        if(money>0){
            tvTip.setText(String.format(Locale.getDefault(),
                    "为了保障你的资金安全,单次提现大于%d人民币时,请先绑定银行卡,该银行卡信息只用于用户提现用途," +
                    "请绑定带有银联标识的银行卡，且务必确保所填写信息真实有效",
                    money));
        }
    }



    private void initViews() {
        etPhone = findViewById(R.id.et_phone).findViewById(R.id.edit);
        // The card number accepts digits only, up to 32; the reserved phone allows 15 characters
        // and the ID number 20 free-text characters, so a trailing letter is possible.
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        etName = findViewById(R.id.et_name).findViewById(R.id.edit);
        etSmsCode = findViewById(R.id.et_smscode);
        etSmsCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        btnGetCode = findViewById(R.id.btn_get_code);
        btnBinder = findViewById(R.id.btn_binder);
        tvTip = findViewById(R.id.tv_tip);
        etName.setInputType(InputType.TYPE_CLASS_TEXT);

        etCardPhone = findViewById(R.id.et_card_phone).findViewById(R.id.edit);
        etIdCard = findViewById(R.id.et_id_card).findViewById(R.id.edit);
        etCardPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etCardPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        etIdCard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        etIdCard.setInputType(InputType.TYPE_CLASS_TEXT);

    }

    /**
     * True only if every char is in U+4E00 up to but not including U+9FA5; empty input returns
     * true.
     */
    public boolean isChineseName(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!('\u4E00' <= c && c < '\u9FA5')) {
                return false;
            }
        }
        return true;
    }


    private void handleError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }


    //绑定成功
    public void onBindSuccess() {
        toast("绑定成功");
        //刷新信息
        RefreshInfo refreshInfo = new RefreshInfo();
        // Marks the refresh as a bank binding; the Alipay screen posts RefreshInfo without setting
        // this flag.
        refreshInfo.bindBank=true;
        EventBus.getDefault().post(refreshInfo);
        finish();
    }

    /**
     * Checks fields in order and toasts only the first empty one; the SMS code is not checked
     * here, only through the bind button's enabled state.
     */
    private  boolean checkInputs(){
        if(TextUtils.isEmpty(etPhone.getText().toString())){
            Toast.makeText(this, "银行卡账号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(etName.getText().toString())){
            Toast.makeText(this, "次卡人姓名不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(etCardPhone.getText().toString())){
            Toast.makeText(this, "预留手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(etIdCard.getText().toString())){
            Toast.makeText(this, "预留身份证号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void onGetCodeClick(View v) {
        if(!checkInputs()){
            return;
        }
        // Countdown starts only after checkInputs passes and runs regardless of the send result.
        countDownTimer = new ResendCodeTimer(btnGetCode, 60 * 1000, 1 * 1000);
        countDownTimer.start();
        // Code type 11 is sent for the cached login phone, not the reserved phone typed on this
        // screen.
        String cacheLoginUserInfoPhone = UserModel.get().getCacheLoginUserInfo().getPhone();
        CodeModel.get().sendCode(cacheLoginUserInfoPhone,11).compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSuccess(String o) {
                showSmsSentTip();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
            }
        });
    }

    private void onBinderBankSuccess(String s) throws Exception {
        onBindSuccess();
    }
    private void onBinderClick(View v) {
        String realName = etName.getText().toString();
        if(!checkInputs()){
            return;
        }
        // After checkInputs, the name must still be at most 6 characters, all in the isChineseName
        // range, e.g. "李四" passes and "李四Li" fails.
        if (!TextUtils.isEmpty(realName) && realName.length()<=6 && isChineseName(realName)){
            Disposable dis =  WithdrawModel.get().binderBankCard(etPhone.getText().toString(), realName,
                    etCardPhone.getText().toString(),etIdCard.getText().toString(),
                    etSmsCode.getText().toString())
                    .subscribe(this::onBinderBankSuccess, this::handleError);
            // Tracked so that onDestroy disposes a bind still in flight.
            disposables.add(dis);
        }else {
            ToastUtils.showToast("请输入正确的真实姓名");
        }

    }

    private void bindListeners() {
        btnGetCode.setOnClickListener(this::onGetCodeClick);
        btnBinder.setOnClickListener(this::onBinderClick);
        // Watches only card number, name and SMS code; edits to the reserved phone or ID number
        // don't toggle the button and are checked at click time by checkInputs.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPhone.getText() != null && etPhone.getText().length() > 0
                        && etName.getText() != null && etName.getText().length() > 0
                        && etSmsCode.getText() != null && etSmsCode.getText().length() > 0) {
                    btnBinder.setEnabled(true);
                } else {
                    btnBinder.setEnabled(false);
                }
            }
        };
        etPhone.addTextChangedListener(textWatcher);
        etName.addTextChangedListener(textWatcher);
        etSmsCode.addTextChangedListener(textWatcher);
    }

    public void showSmsSentTip() {
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        // A length above 10 keeps substring(7) in range; e.g. 13812345678 shows as 138****5678 in
        // a toast rather than in tvTip.
        if (cacheLoginUserInfo != null && EmptyUtils.getLength(cacheLoginUserInfo.getPhone()) > 10) {
            toast("短信验证码已发送至" +
                    cacheLoginUserInfo.getPhone().substring(0, 3) +
                    "****" +
                    cacheLoginUserInfo.getPhone().substring(7) + "\n请注意查收");
        }
    }

    /**
     * The money value becomes the MONEY extra that onCreate reads into the threshold tip.
     */
    public static void startWithMoney(Context context,int money) {
        Intent intent = new Intent(context, BinderBankCardActivity.class);
        intent.putExtra("MONEY",money);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BinderBankCardActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_bank_card);
        // Must be read before initData, which formats the tip from money.
        money=getIntent().getIntExtra("MONEY",0);
        initTitleBar("绑定银行卡");
        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        // Disposes every tracked subscription, cancelling pending bind requests.
        disposables.dispose();
    }
}
