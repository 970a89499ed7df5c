package com.priderex.duanhun.decoration.view.car;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.CarInfoBinding2;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * Full-screen transparent dialog showing a car's validity days and a price, with an action button
 * that passes the car to OnBuyListener. onCreate inflates and binds dialog_buy_car and picks the
 * button label and price from the isRenew flag. It hides the button for status-1 cars and makes
 * priceText close the dialog.
 */
public class CarBuyDialog extends AppCompatDialog {
    /**
     * 车辆信息
     */
    private CarInfo carInfo;
    private CarInfoBinding2 binding;
    /**
     * 车辆购买监听器
     */
    private OnBuyListener listener;
    /**
     * true 为购买，false 为续费
     */
    private boolean isRenew;

    public CarBuyDialog(Context context, boolean isRenew,CarInfo carInfo, OnBuyListener listener) {
        super(context);
        this.carInfo = carInfo;
        this.listener = listener;
        this.isRenew = isRenew;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buy_car, null);
        setContentView(view.getRootView());

        binding = DataBindingUtil.bind(view);
        // A true flag shows the purchase label with getPrice, and false shows the renewal label
        // with getRenewPrice. The price text stays blank when carInfo is null.
        if (isRenew){
            binding.actionButton.setText("确认购买");
            if (carInfo != null){
                binding.levelText.setText("" + carInfo.getPrice());
            }
        }else {
            binding.actionButton.setText("确定续费");
            if (carInfo != null){
                binding.levelText.setText("" + carInfo.getRenewPrice());
            }
        }


        // A transparent background and MATCH_PARENT in both directions let the inflated layout
        // fill the screen with its own backdrop. This step is skipped when no window exists.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        if (carInfo != null) {
            binding.setCarInfo(carInfo);
            binding.nameText.setText("有效期:"+carInfo.getDays()+"天");
            // A status-1 car loses the action button, so onBuy cannot fire from this dialog for
            // it.
            if (carInfo.getStatus() == 1){
                binding.actionButton.setVisibility(View.GONE);
            }
        }

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored without a listener or car. The dialog does not dismiss itself
                // here, so closing it after onBuy is up to the caller.
                if (listener != null && carInfo != null) {
                    listener.onBuy(carInfo);
                }
            }
        });

        // Tapping priceText is the only close action wired here.
        binding.priceText.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public interface OnBuyListener {
        void onBuy(CarInfo carInfo);
    }
}
