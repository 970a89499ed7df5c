/*
 * Base page for one box type, where subclasses supply only getBoxType. That type picks the data
 * BoxModel returns, the auto-open service to start or stop, and which OpenBoxResult events this
 * page takes. onViewCreated reads the arguments, wires the views, subscribes on RxBus for refresh
 * and open results, registers a receiver for the auto-open-failed broadcast, loads the background
 * and loads the key info; onDestroyView unregisters the receiver and disposes the subscriptions.
 * Manual opens and results from the bus both end in onBoxOpened, which updates the counts and
 * posts the prizes on EventBus.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.image.ImageLoader;
import com.priderex.duanhun.databinding.InputConfirmBinding;
import com.priderex.duanhun.service.OpenDiamondEggService;
import com.priderex.duanhun.service.OpenGoldEggService;
import com.priderex.duanhun.service.OpenSuperGiftService;
import com.priderex.xchat_android_core.room.bean.KeyInfo;
import com.priderex.xchat_android_core.room.bean.OpenBoxResult;
import com.priderex.xchat_android_core.room.box.BoxModel;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.ClickUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The box page of GoldBoxActivity: the keys and gold owned, opening one or ten boxes (one key
 * each), buying keys with gold, and opening automatically (the box service of this type opens one
 * box every two seconds until stopped or a draw fails). The prizes of every opening go to the
 * activity as a PrizeComingEvent.
 */
public abstract class BoxFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key read in onViewCreated; subclasses set it through args.
     */
    protected static final String EXTRA_START_FROM_FIND = "isStartFromFind";
    /**
     * A broadcast with this action unticks the auto-open checkbox while it is ticked.
     */
    private static final String ACTION_AUTO_OPEN_BOX_FAILED = "ACTION_AUTO_OPEN_BOX_FAILED";

    /** 1 normal box, 2 diamond box, 3 super box (the boxType of BoxModel). */
    protected abstract int getBoxType();

    protected boolean isStartFromFind;
    private TextView keyNumText;
    private TextView goldNumText;
    private CheckBox autoOpenCheck;
    private ImageView boxImage;
    /**
     * showKeys sets this before its view check, so it holds the latest count even while no views
     * exist.
     */
    private int keyNum;
    /**
     * Holds the subscriptions made while the view exists; onDestroyView clears it, disposing them,
     * so later results are dropped.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final BroadcastReceiver autoOpenFailedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unticking fires the checked-change listener, so setAutoOpen(false) also runs and
            // stops the service; an already unticked box is left alone.
            if (autoOpenCheck != null && autoOpenCheck.isChecked()) {
                autoOpenCheck.setChecked(false);
                ToastUtils.showToast("钥匙不足，自动开箱已停止");
            }
        }
    };

    /**
     * Used by each subclass's newInstance to build the one argument this page reads.
     */
    protected static Bundle args(boolean isStartFromFind) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_START_FROM_FIND, isStartFromFind);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_box, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments read as false.
        isStartFromFind = getArguments() != null && getArguments().getBoolean(EXTRA_START_FROM_FIND);
        boxImage = view.findViewById(R.id.iv_box_bg);
        keyNumText = view.findViewById(R.id.tv_box_key_num);
        goldNumText = view.findViewById(R.id.tv_box_gold_num);
        autoOpenCheck = view.findViewById(R.id.cb_box_auto_open);
        view.findViewById(R.id.tv_box_open_one).setOnClickListener(this);
        view.findViewById(R.id.tv_box_open_ten).setOnClickListener(this);
        view.findViewById(R.id.tv_box_buy_key).setOnClickListener(this);
        // The checkbox takes the service's running flag before its listener is attached, so
        // restoring that state starts or stops no service.
        autoOpenCheck.setChecked(isAutoOpening());
        autoOpenCheck.setOnCheckedChangeListener((buttonView, isChecked) -> setAutoOpen(isChecked));

        // A RefreshBoxEvent reloads the key info through BoxModel.
        disposables.add(RxBus.getInstance().toObservable(RefreshBoxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadKeyInfo()));
        // Results of other box types are dropped by the type check, so pages for several types can
        // listen at the same time without mixing counts or prizes.
        disposables.add(RxBus.getInstance().toObservable(OpenBoxResult.class)
                .filter(result -> result.isType() == getBoxType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBoxOpened));
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view, not the fragment.
        requireContext().registerReceiver(autoOpenFailedReceiver, new IntentFilter(ACTION_AUTO_OPEN_BOX_FAILED));
        // Only the background URL of the rule is used; a failed load is ignored and the layout's
        // background stays.
        disposables.add(BoxModel.get().getRule(getBoxType())
                .subscribe(config -> {
                    if (!TextUtils.isEmpty(config.getBackgroundUrl())) {
                        ImageLoader.loadImage(getContext(), config.getBackgroundUrl(), boxImage);
                    }
                }, e -> {
                }));
        loadKeyInfo();
    }

    @Override
    public void onDestroyView() {
        requireContext().unregisterReceiver(autoOpenFailedReceiver);
        disposables.clear();
        super.onDestroyView();
    }

    private void loadKeyInfo() {
        disposables.add(BoxModel.get().getKeyInfo(getBoxType())
                .subscribe(this::showKeyInfo, e -> ToastUtils.showToast(e.getMessage())));
    }

    private void showKeyInfo(KeyInfo info) {
        // KeyInfo's gold goes through String.valueOf while OpenBoxResult's goes in as it is, so
        // both paths meet in the String parameter.
        showKeys(info.getKeyNum(), String.valueOf(info.getGoldNum()));
    }

    private void showKeys(int keyNum, String goldNum) {
        this.keyNum = keyNum;
        // Without views only the count is kept.
        if (keyNumText == null) {
            return;
        }
        keyNumText.setText("钥匙: " + keyNum);
        goldNumText.setText("金币: " + goldNum);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_box_open_one) {
            openBox(1);
        } else if (id == R.id.tv_box_open_ten) {
            openBox(10);
        } else if (id == R.id.tv_box_buy_key) {
            showBuyKeyDialog(1);
        }
    }

    private void openBox(int count) {
        // When ClickUtils reports a fast click, with 500 given as the interval, no request is
        // sent.
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        // A successful result goes through the same onBoxOpened as results from the bus, so counts
        // and prizes are handled in one place.
        disposables.add(BoxModel.get().openBox(count, false, getBoxType())
                .subscribe(this::onBoxOpened, this::onOpenFailed));
    }

    private void onBoxOpened(OpenBoxResult result) {
        // The remaining keys and gold in the result replace the shown values without another
        // key-info request.
        showKeys(result.getRemainKeyNum(), result.getGoldNum());
        // Prizes go out over EventBus; RxBus is only used here for incoming events.
        EventBus.getDefault().post(new PrizeComingEvent(result.getPrizeItemList()));
    }

    /**
     * Too few keys asks whether to buy the missing ones; any other failure shows its message.
     */
    private void onOpenFailed(Throwable e) {
        if (e instanceof BalanceNotEnoughExeption) {
            // The buy dialog opens with a count of 1.
            new AlertDialog.Builder(requireContext())
                    .setMessage("钥匙不足，是否购买钥匙？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("购买", (dialog, which) -> showBuyKeyDialog(1))
                    .show();
        } else {
            ToastUtils.showToast(e.getMessage());
        }
    }

    /**
     * The buy-key dialog: the count (1 or more) set with - and + or typed, bought with gold on OK.
     */
    private void showBuyKeyDialog(int count) {
        InputConfirmBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_buy_key, null, false);
        // The dialog is created before the listeners are set so the button lambdas can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(binding.getRoot()).create();
        binding.tvTitle.setText("购买钥匙");
        binding.tvMessage.setText("每把钥匙可开启一次活动礼盒");
        binding.etInput.setText(String.valueOf(count));
        binding.tvLeft.setText("-");
        binding.tvRight.setText("+");
        // Minus never goes below 1: from 5 it gives 4, and from an empty or unparsable field
        // readCount gives 0, so max(1, -1) gives 1.
        binding.tvLeft.setOnClickListener(v -> binding.etInput.setText(String.valueOf(Math.max(1, readCount(binding) - 1))));
        // Plus adds 1 to whatever readCount gives, so an empty field becomes 1.
        binding.tvRight.setOnClickListener(v -> binding.etInput.setText(String.valueOf(readCount(binding) + 1)));
        binding.leftButton.setText("取消");
        binding.rightButton.setText("购买");
        binding.leftButton.setOnClickListener(v -> dialog.dismiss());
        binding.rightButton.setOnClickListener(v -> {
            // A typed 0, a negative number or unparsable text gives n below 1, which keeps the
            // dialog open with a prompt.
            int n = readCount(binding);
            if (n < 1) {
                ToastUtils.showToast("请输入购买数量");
                return;
            }
            dialog.dismiss();
            buyKey(n);
        });
        dialog.show();
    }

    private static int readCount(InputConfirmBinding binding) {
        try {
            // Surrounding spaces are trimmed; text that is not an int, including numbers past the
            // int range, gives 0.
            return Integer.parseInt(binding.etInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void buyKey(int count) {
        disposables.add(BoxModel.get().buyKey(count)
                .subscribe(info -> {
                    // The returned key info replaces the shown counts, so no separate reload is
                    // needed.
                    showKeyInfo(info);
                    ToastUtils.showToast("购买成功");
                }, e -> ToastUtils.showToast(e.getMessage())));
    }

    /**
     * Reads the static running flag of this type's service; types other than 2 and 3 use the
     * normal-box service.
     */
    private boolean isAutoOpening() {
        switch (getBoxType()) {
            case 2:
                return OpenDiamondEggService.running;
            case 3:
                return OpenSuperGiftService.running;
            default:
                return OpenGoldEggService.running;
        }
    }

    /**
     * Both branches use the same mapping, 2 diamond, 3 super and any other type gold: starting
     * uses the class chosen below, stopping uses each service's own stopService.
     */
    private void setAutoOpen(boolean open) {
        Context context = requireContext();
        Class<?> service;
        switch (getBoxType()) {
            case 2:
                service = OpenDiamondEggService.class;
                break;
            case 3:
                service = OpenSuperGiftService.class;
                break;
            default:
                service = OpenGoldEggService.class;
                break;
        }
        if (open) {
            context.startService(new Intent(context, service));
        } else if (getBoxType() == 2) {
            OpenDiamondEggService.stopService(context);
        } else if (getBoxType() == 3) {
            OpenSuperGiftService.stopService(context);
        } else {
            OpenGoldEggService.stopService(context);
        }
    }
}
