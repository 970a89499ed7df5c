/*
 * Lets the user withdraw from a red-packet balance by choosing a tier from a list and confirming
 * with a password. onCreate starts three independent lifecycle-bound loads, for the withdraw
 * account, the balance and the tiers, and each fills one field and its views. Tapping a tier
 * stores it in selectedRedList and calls updateWithdrawButton, which uses canWithdraw to show one
 * of two buttons and wires a confirm dialog that opens PasswordFragment. A PasswordEvent from the
 * bus then calls withdraw with the selected tier, and a RefreshInfo event reloads the account.
 */
package com.priderex.duanhun.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.ui.wallet.adapter.WithdrawRedListAdapter;
import com.priderex.duanhun.ui.widget.password.PasswordFragment;
import com.priderex.duanhun.ui.withdraw.BinderAlipayActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.pay.bean.PasswordEvent;
import com.priderex.xchat_android_core.redPacket.RedPacketModel;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedListInfo;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_core.withdraw.bean.RefreshInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.LevelUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现功能
 */
public class RedPacketWithdrawActivity extends BaseActivity implements View.OnClickListener {
    private TextView redNumText;

    private RelativeLayout bindLayout;
    private RelativeLayout bindSucceedLayout;
    private TextView alipayAccountText;
    private TextView userAlipayNameText;

    private RecyclerView recyclerView;
    private WithdrawRedListAdapter adapter;
    private SuperTextView withdrawButton;
    private SuperTextView withdrawUnButton;

    /**
     * Read by hasAlipayAccount, canWithdraw and the bind click, and null until the account load
     * succeeds.
     */
    private WithdrawInfo withdrawInfo;
    /**
     * The tier last tapped. withdraw and the confirm dialog read it when they run, not when it was
     * chosen.
     */
    private WithdrawRedListInfo selectedRedList;
    /**
     * Holds the balance canWithdraw compares against, and only updateRedPacketInfo sets it.
     */
    private RedPacketInfo redPacketInfo;
    private Intent intent;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_withdraw);
        initTitleBar(getString(R.string.red_packet_withdraw));
        initViews();
        initData();
        initClickListeners();
        // Registration comes after the views are looked up, so bus events only arrive once they
        // are set. onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        redNumText = (TextView) findViewById(R.id.tv_red_num);
        bindLayout = (RelativeLayout) findViewById(R.id.rly_binder);
        bindSucceedLayout = (RelativeLayout) findViewById(R.id.rly_binder_succeed);
        alipayAccountText = (TextView) findViewById(R.id.tv_user_zhifubao);
        userAlipayNameText = (TextView) findViewById(R.id.tv_user_zhifubao_name);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        withdrawButton = (SuperTextView) findViewById(R.id.btn_withdraw);
        withdrawUnButton = (SuperTextView) findViewById(R.id.btn_withdraw_un);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WithdrawRedListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<WithdrawRedListInfo> data = RedPacketWithdrawActivity.this.adapter.getData();
                if (ListUtils.isEmpty(data)) {
                    return;
                }
                WithdrawRedListInfo withdrawRedListInfo = data.get(position);
                selectedRedList = withdrawRedListInfo;
                int size = data.size();
                // Clears every other flag so at most one tier is marked: tapping index 2 leaves
                // only data[2].isSelected true.
                for (int i = 0; i < size; i++) {
                    data.get(i).isSelected = position == i;
                }
                RedPacketWithdrawActivity.this.adapter.notifyDataSetChanged();
                updateWithdrawButton();
            }
        });
        // The three requests run in parallel in no fixed order. Until the balance arrives,
        // canWithdraw returns false, and tapping a tier attaches no withdraw handler.
        loadWithdrawInfo();
        loadRedPacketInfo();
        loadRedList();
    }

    private void loadWithdrawInfo() {
        // bindToLifecycle ties the request to this activity, and the two-argument callback
        // receives either the result or the throwable.
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe((withdrawInfo, throwable) -> onWithdrawInfoResult(withdrawInfo, throwable));
    }

    private void onWithdrawInfoResult(WithdrawInfo withdrawInfo, Throwable throwable) throws Exception {
        if (throwable == null) {
            updateAlipayInfo(withdrawInfo);
        } else {
            // A failure only shows its message, and the account views keep their layout defaults.
            toast(throwable.getMessage());
        }
    }

    private void loadRedPacketInfo() {
        RedPacketModel.get().getRedPacketInfo().compose(
                bindToLifecycle()).subscribe(
                (red, error) -> onRedPacketInfoResult(red, error));
    }

    private void onRedPacketInfoResult(RedPacketInfo redPacketInfo, Throwable throwable) throws Exception {
        if (throwable != null) {
            toast(throwable.getMessage());
        } else {
            updateRedPacketInfo(redPacketInfo);
        }
    }

    private void loadRedList() {
        // The tier list uses separate success and error callbacks instead of the two-argument
        // form.
        RedPacketModel.get().getRedList().compose(bindToLifecycle())
                .subscribe(redInfos -> onRedListLoaded(redInfos), throwable -> onRedListError(throwable));
    }

    private void onRedListError(Throwable error) throws Exception {
        toast(error.getMessage());
    }

    private void onRedListLoaded(List<WithdrawRedListInfo> withdrawRedListInfos) throws Exception {
        updateRedList(withdrawRedListInfos);
    }

    private void initClickListeners() {
        bindLayout.setOnClickListener(this);
        bindSucceedLayout.setOnClickListener(this);
    }

    public void updateAlipayInfo(WithdrawInfo withdrawInfo) {
        if (withdrawInfo != null) {
            // Stored before hasAlipayAccount runs, since that check reads the field.
            this.withdrawInfo = withdrawInfo;
            if (!hasAlipayAccount()) {
                bindLayout.setVisibility(View.VISIBLE);
                bindSucceedLayout.setVisibility(View.GONE);
            } else {
                bindLayout.setVisibility(View.GONE);
                bindSucceedLayout.setVisibility(View.VISIBLE);
                alipayAccountText.setText(withdrawInfo.alipayAccount);
                userAlipayNameText.setText(withdrawInfo.alipayAccountName);
            }
        }
    }

    public void updateRedList(List<WithdrawRedListInfo> list) {
        // An empty result keeps whatever the adapter already shows. The list must not be null.
        if (list.isEmpty()) {
            return;
        }
        adapter.setNewData(list);
    }

    public void onWithdrawSucceed(WithdrawRedSucceedInfo withdrawRedSucceedInfo) {
        toast("兑换成功");
        if (withdrawRedSucceedInfo != null) {
            // The balance shown after a withdrawal comes from the response and passes through
            // LevelUtils.convert, like the first balance.
            redNumText.setText(String.valueOf(LevelUtils.convert(withdrawRedSucceedInfo.getPacketNum())));
        }
    }

    private void onWithdrawResult(WithdrawRedSucceedInfo redSucceedInfo, Throwable error) throws Exception {
        if (error == null) {
            onWithdrawSucceed(redSucceedInfo);
        } else {
            toast(error.getMessage());
        }
    }

    public void updateRedPacketInfo(RedPacketInfo redPacketInfo) {
        if (redPacketInfo != null) {
            this.redPacketInfo = redPacketInfo;
            redNumText.setText(String.valueOf(LevelUtils.convert(redPacketInfo.getPacketNum())));
        }
    }

    private boolean hasAlipayAccount() {
        // An empty account and the literal text "null" both count as unbound.
        return withdrawInfo != null && !TextUtils.isEmpty(withdrawInfo.alipayAccount)
                && !withdrawInfo.alipayAccount.equals("null");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo refreshInfo) {
        // Only the account is reloaded, and the balance and tiers stay as loaded.
        loadWithdrawInfo();
    }

    /**
     * The password typed in PayPasswordDialog withdraws the selected tier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordEntered(PasswordEvent event) {
        withdraw(event.getPassword());
    }

    /**
     * Accounts flagged isNotBoundPhone never qualify. Otherwise any selection qualifies, and the
     * balance only decides which button is visible. For example, a balance of 50 against a tier of
     * 100 shows withdrawUnButton. Nothing qualifies until redPacketInfo has loaded.
     */
    public boolean canWithdraw() {
        if (withdrawInfo != null && withdrawInfo.isNotBoundPhone) {
            return false;
        }
        // Besides answering, this shows exactly one of the two buttons. When it returns false,
        // neither button's visibility changes.
        if (selectedRedList != null && redPacketInfo != null) {
            // Equal amounts count as enough: a balance of 100 against a tier of 100 shows
            // withdrawButton.
            if (redPacketInfo.getPacketNum() >= selectedRedList.getPacketNum()) {
                withdrawUnButton.setVisibility(View.GONE);
                withdrawButton.setVisibility(View.VISIBLE);
                return true;
            } else {
                withdrawUnButton.setVisibility(View.VISIBLE);
                withdrawButton.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    public void withdraw(String walletPsw) {
        // selectedRedList is read without a check, so a tier must already be selected. The result
        // goes to onWithdrawResult.
        RedPacketModel.get().getRedWithdraw(AuthModel.get().getCurrentUid(), selectedRedList.getPacketId(), walletPsw).compose(
                bindToLifecycle()).subscribe(
                (redSucceedInfo, error) -> onWithdrawResult(redSucceedInfo, error));
    }

    private void updateWithdrawButton() {
        // A null selection shows the failure toast and wires nothing.
        if (selectedRedList == null) {
            toast("兑换失败");
            return;
        }
        if (canWithdraw()) {
            // Each qualifying tap replaces the previous listener. Only withdrawButton gets one
            // here, and withdrawUnButton gets none.
            withdrawButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account is checked at tap time. Once a newly bound account has reloaded,
                    // the same button proceeds without reselecting the tier.
                    if (hasAlipayAccount()) {
                        // The tier amount fills both format arguments of withdraw_dialog_notice.
                        getDialogManager().showConfirmCancelDialog(getString(R.string.withdraw_dialog_notice, selectedRedList.getPacketNum(), selectedRedList.getPacketNum()), true, new DialogHelper.DefaultDialogListener() {
                            @Override
                            public void onConfirm() {
                                getDialogManager().dismissSafely();
                                // The dialog closes before the password screen opens. No
                                // withdrawal happens until a PasswordEvent reaches
                                // onPasswordEntered.
                                PasswordFragment.newInstance().show(getSupportFragmentManager(), "PassWordFragment");
                            }

                            @Override
                            public void onCancel() {
                                getDialogManager().dismissSafely();
                            }
                        });
                    } else {
                        toast(R.string.bind_your_alipay);
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rly_binder_succeed:
            case R.id.rly_binder:
                // Both the bind prompt and the bound account open BinderAlipayActivity with the
                // current withdrawInfo, which is still null if its load hasn't finished.
                intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("withdrawInfo", withdrawInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
