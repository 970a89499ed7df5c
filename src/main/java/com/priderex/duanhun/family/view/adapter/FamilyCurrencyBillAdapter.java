/*
 * Builds a sticky-header bill list from VMBillItemInfo rows of three view types: 1 is a date
 * divider with an expense and income summary, 2 is one transaction record, and 3 is an empty-state
 * layout. convert dispatches on the item type and casts getData() to the matching bean, so a row's
 * type and payload class must agree. Type-1 rows are reported as sticky headers, so date dividers
 * pin to the top while the list scrolls. Date taps go out through a single DateClickListener, and
 * record avatar taps open a user info dialog.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.UserInfoDialog;
import com.priderex.xchat_android_core.family.bean.BillDateDivInfo;
import com.priderex.xchat_android_core.family.bean.TransactionRecordInfo;
import com.priderex.xchat_android_core.family.bean.VMBillItemInfo;
import com.priderex.xchat_android_library.utils.MoneyFormat;
import com.jay.widget.StickyHeaders;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class FamilyCurrencyBillAdapter extends BaseMultiItemQuickAdapter<VMBillItemInfo, BaseViewHolder> implements StickyHeaders {


    /**
     * Used for resources, Glide loads and the dialog; the avatar click casts it to
     * FragmentActivity, so the adapter must be built with a FragmentActivity for that tap to work.
     */
    private Context context;

    public FamilyCurrencyBillAdapter(Context context, @Nullable List<VMBillItemInfo> data) {
        super(data);
        this.context = context;
        // These type ids must match getItemType() of the rows; isStickyHeader and convert test the
        // same values 1 and 2.
        addItemType(1, R.layout.item_family_currency_bill_date);
        addItemType(2, R.layout.item_family_currency_transaction_record);
        addItemType(3, R.layout.item_family_currency_empty);
    }

    private void bindDateItem(BaseViewHolder helper, BillDateDivInfo billDateDivInfo) {
        if (billDateDivInfo == null) return;
        String token = billDateDivInfo.getMoneyName();
        TextView tvDate = (TextView) helper.getView(R.id.tv_date);
        TextView tvContent = (TextView) helper.getView(R.id.tv_summary);
        tvDate.setText(billDateDivInfo.getDate());
        // The format gets expense, unit, income, unit in that order, so the string resource's
        // placeholders must follow that order; the unit text is getMoneyName().
        tvContent.setText(String.format(context.getResources().getString(R.string.family_currency_bill_summary)
                , MoneyFormat.format(billDateDivInfo.getExpend()), token, MoneyFormat.format(billDateDivInfo.getIncome()), token));
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives the
                // tap; with none set, the tap does nothing.
                if (dateClickListener != null) dateClickListener.onDateClick();
            }
        });
    }

    private void bindRecordItem(BaseViewHolder helper, TransactionRecordInfo transactionRecordInfo) {
        if (transactionRecordInfo == null) return;
        CircleImageView civImg = (CircleImageView) helper.getView(R.id.civ_img);
        TextView descTv = (TextView) helper.getView(R.id.tv_desc);
        TextView fromTv = (TextView) helper.getView(R.id.tv_from);
        TextView dataTv = (TextView) helper.getView(R.id.tv_data);
        TextView timeTv = (TextView) helper.getView(R.id.tv_time);
        GlideApp.with(context).load(transactionRecordInfo.getAvatar()).placeholder(R.drawable.default_avatar).dontAnimate().into(civImg);
        civImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive uid opens the dialog; with uid 0 or below, the avatar tap does
                // nothing.
                if (transactionRecordInfo.getUid() > 0) {
                    // 调起用户信息弹窗
                    FragmentActivity activity = (FragmentActivity) context;
                    UserInfoDialog coommonDialog = new UserInfoDialog(context,
                            transactionRecordInfo.getUid(), null);
                    coommonDialog.show(activity.getSupportFragmentManager(), "UserInfoDialog");
                }

            }
        });
        descTv.setText(transactionRecordInfo.getTitle());
        fromTv.setText(transactionRecordInfo.getDesc());
        dataTv.setText(MoneyFormat.format(transactionRecordInfo.getData()) + transactionRecordInfo.getMoneyName());
        // Zero counts with positive amounts and gets color_FF4362; only negative amounts get
        // color_333333.
        if (transactionRecordInfo.getData() >= 0) {
            dataTv.setTextColor(context.getResources().getColor(R.color.color_FF4362));
        } else {
            dataTv.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        timeTv.setText(transactionRecordInfo.getDate());
    }

    @Override
    public boolean isStickyHeader(int position) {
        // Only date dividers stick; record and empty rows scroll normally.
        return getItemViewType(position) == 1;
    }


    @Override
    protected void convert(BaseViewHolder helper, VMBillItemInfo item) {
        // Type 3 gets no binding here, so the empty layout shows exactly as inflated.
        if (item.getItemType() == 1)
            bindDateItem(helper, (BillDateDivInfo) item.getData());
        else if (item.getItemType() == 2) {
            bindRecordItem(helper, (TransactionRecordInfo) item.getData());
        }

    }

    /**
     * One listener per adapter; a later set replaces the earlier one.
     */
    private DateClickListener dateClickListener;

    public void setDateClickListener(DateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public interface DateClickListener {
        void onDateClick();
    }
}
