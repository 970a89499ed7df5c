/*
 * Sets up the proxy-charge screen. init styles the inherited title bar as a transparent bar with
 * white text and a back arrow, adds a text action that opens TotalBillsActivity, and wires the
 * charge button to show a PasswordFragment. The view model comes from creatModel, which the base
 * class calls; this activity holds no state of its own.
 */
package com.priderex.duanhun.ui.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseVmActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.activities.TotalBillsActivity;
import com.priderex.duanhun.databinding.ActivityProxyChargeBinding;
import com.priderex.duanhun.ui.wallet.viewmodel.ProxyChargeViewModel;
import com.priderex.duanhun.ui.widget.password.PasswordFragment;
import com.priderex.xchat_android_library.annotation.TypeId;

/*
* @description 金币代充
* */
@TypeId(R.layout.activity_proxy_charge)
public class ProxyChargeActivity extends BaseVmActivity<ActivityProxyChargeBinding, ProxyChargeViewModel> {

    @Override
    protected void init() {
        initTitleBar("金币代充");
        if (mTitleBar != null) {
            mTitleBar.setTitle("金币代充");
            mTitleBar.setImmersive(false);
            mTitleBar.setCommonBackgroundColor(R.color.transparent);
            mTitleBar.setDividerColor(Color.TRANSPARENT);
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            mTitleBar.setTitleColor(Color.WHITE);
            mTitleBar.setLeftClickListener(this::onBackClick);
        }
        // The action has text only, because getDrawable returns 0 and 0 is never a valid resource
        // id.
        mTitleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return "记录";
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                startActivity(new Intent(ProxyChargeActivity.this, TotalBillsActivity.class));
            }
        });
        mTitleBar.setActionTextColor(getResources().getColor(R.color.white));
        getBinding().btnCharge.setOnClickListener(this::showPasswordDialog);
    }

    /**
     * The back arrow only finishes this activity.
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected ProxyChargeViewModel creatModel() {
        return new ProxyChargeViewModel();
    }


    /**
     * Each tap creates and shows a new PasswordFragment under the same tag.
     */
    private void showPasswordDialog(View v) {
        PasswordFragment.newInstance().show(getSupportFragmentManager(), "PassWordFragment");
    }

}
