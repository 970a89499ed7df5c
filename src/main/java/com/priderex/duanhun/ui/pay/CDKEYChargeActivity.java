/*
 * Redeems a typed exchange code for account credit. A click checks that the code is not empty,
 * shows a progress dialog and sends the code through PayModel. The reply either opens
 * ChargeResultDialog with the returned amount or shows the error text. Both paths dismiss the
 * progress dialog first.
 */
package com.priderex.duanhun.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.utils.net.BeanObserver;
import com.netease.nim.uikit.common.util.string.StringUtil;

/**
 * <p> 兑换码充值</P>
 */
public class CDKEYChargeActivity extends BaseActivity implements View.OnClickListener {
    private EditText cdKeyEdit;
    private Button chargeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cd_key_charge);
        initTitleBar("兑换码充值");
        cdKeyEdit = findViewById(R.id.cd_key_edit);
        chargeButton =  findViewById(R.id.btn_charge);
        chargeButton.setOnClickListener(this);
    }

    @Override
    protected int setBgColor() {
        return R.color.white;
    }

    @Override
    public void onClick(View v) {
        //请求充值
        if(StringUtil.isEmpty(cdKeyEdit.getText().toString())){
            toast("兑换码为空");
            return;
        }
        getDialogManager().showProgressDialog(this,"请稍后");
        // bindToLifecycle ties the subscription to the activity lifecycle, so its callbacks stop
        // once the activity goes away. The code string is read here, before the field is cleared
        // below.
        PayModel
            .get()
            .requestCDKeyCharge(cdKeyEdit.getText().toString())
            .compose(this.bindToLifecycle())
            .subscribe(new BeanObserver<Integer>() {
            @Override
            public void onSuccess(Integer money) {
                onChargeSuccess(money);
            }

            @Override
            public void onErrorMsg(String msg) {
                onChargeError(msg);
            }
        });
        // Cleared right after subscribing rather than when the result arrives, so the field is
        // already empty while the request is still pending.
        cdKeyEdit.setText("");
    }

    //充值成功
    public void onChargeSuccess(int money){
        // Dismissed before the result dialog opens, so the progress dialog does not stay on top of
        // it.
        getDialogManager().dismissDialog();
        ChargeResultDialog resultDialog = new ChargeResultDialog(this,money);
        resultDialog.show();
    }

    //充值失败
    public void onChargeError(String err){
        getDialogManager().dismissDialog();
        toast(err);
    }
}
