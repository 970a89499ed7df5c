/*
 * Builds its whole layout in code: a vertical column holding a title, the number of coins received
 * and a confirm button that dismisses the dialog. The amount comes from the constructor and is
 * shown exactly as given.
 */
package com.priderex.duanhun.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 兑换码充值结果: tells how much the redeemed code brought in.
 */
public class ChargeResultDialog extends Dialog {
    private final int money;

    public ChargeResultDialog(Context context, int money) {
        super(context);
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The padding is 20 dp converted to pixels; at a density of 2.0 this gives 40 px on every
        // side.
        int padding = (int) (getContext().getResources().getDisplayMetrics().density * 20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(getContext());
        title.setText("充值成功");
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView amount = new TextView(getContext());
        // The amount is shown unformatted, so 1000 displays as "获得1000金币".
        amount.setText("获得" + money + "金币");
        amount.setGravity(Gravity.CENTER);
        root.addView(amount, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
