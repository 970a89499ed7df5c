/*
 * Shows each leave comment of a red packet as one text row, and sets the divider flag per row in
 * onBindViewHolder after the base class has bound the item.
 */
package com.priderex.duanhun.luckymoney.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.luckymoney.LeaveCommentInfo;

/**
 * <p> 红包祝福列表Adapter </p>
 */
public class LuckyMoneyGreetingAdapter extends BaseAdapter<LeaveCommentInfo> {

    private Context context;

    public LuckyMoneyGreetingAdapter(Context context) {
        this(R.layout.item_lucky_greeting_list, 17, context);
    }

    public LuckyMoneyGreetingAdapter(@LayoutRes int layoutResId, int fatherId, Context context) {
        super(layoutResId, fatherId);
        this.context = context;
    }

    @Override
    protected void convert(BindingViewHolder holder, LeaveCommentInfo item) {
        TextView tvGreeting = holder.getView(R.id.tv_greeting);
        tvGreeting.setText(item.getLeaveComment());
    }

    @Override
    public void onBindViewHolder(BindingViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        viewHolder.setGone(R.id.drive, getData().size() - 1 != position);
    }
}
