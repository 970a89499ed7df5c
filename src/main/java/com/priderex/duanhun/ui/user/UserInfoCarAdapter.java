/*
 * Lists a user's cars in a binding-based adapter that collapses to six rows until expanded. Each
 * row's binding gets its position as its type, the self flag and this adapter as click listener.
 * The iv_drop view toggles expanded and redraws, and tv_send forwards to the Listener given in the
 * constructor. Rows whose car id is one of two fixed negative values render without car details.
 */
package com.priderex.duanhun.ui.user;

import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.CarInfoBaseBinding;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

public class UserInfoCarAdapter extends BaseAdapter<CarInfo> implements View.OnClickListener {
    /**
     * This starts false, so the list opens collapsed.
     */
    private boolean expanded;

    private boolean selectable;

    @Override
    protected void convert(BindingViewHolder holder, CarInfo data) {
        super.convert(holder, data);
        // The layout position doubles as the row type that the binding receives.
        int type = holder.getLayoutPosition();
        CarInfoBaseBinding binding = (CarInfoBaseBinding)holder.getBinding();
        binding.setType(type);
        binding.setIsSelf(selectable);

        binding.setClickListener(this);
        // When collapsed with more than six cars, the sixth row (position 5) shows only the expand
        // arrow instead of its car, because getItemCount caps at six. The rotation is always 0
        // here since expanded is false.
        if(!expanded&&type == 5&&mData.size() > 6){
            binding.llGroup.setVisibility(View.GONE);
            binding.ivAction.setVisibility(View.VISIBLE);
            binding.ivAction.setRotation(expanded?180:0);
            binding.ivAction.setEnabled(true);
            return;
        }

        // A car id of -9998 hides both the details and the arrow, which leaves the row blank.
        if(data.getCarId() == -9998){
            binding.llGroup.setVisibility(View.GONE);
            binding.ivAction.setVisibility(View.GONE);
            binding.ivAction.setEnabled(false);
            return;
        }
        // A car id of -9997 shows only the arrow, turned 180 degrees when expanded.
        if(data.getCarId() == -9997){
            binding.llGroup.setVisibility(View.GONE);
            binding.ivAction.setVisibility(View.VISIBLE);
            binding.ivAction.setRotation(expanded?180:0);
            binding.ivAction.setEnabled(true);
            return;
        }
        binding.llGroup.setVisibility(View.VISIBLE);
        binding.ivAction.setVisibility(View.GONE);
        binding.ivAction.setEnabled(false);


    }

    @Override
    public int getItemCount() {
        // With nine cars the count is 6 when collapsed and 9 when expanded; six or fewer cars
        // always show in full.
        int count = mData.size();
        if (count > 6 && !expanded) {
            return 6;
        }
        return count;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_drop:
                expanded = !expanded;
                notifyDataSetChanged();
                break;
            case R.id.tv_send:
                if (sendListener != null) {
                    sendListener.onSend();
                }
                break;
        }
    }

    protected UserInfoCarAdapter() {
        super(0, 0);
    }

    /**
     * @param selectable the profile is the viewer's own
     * @param listener   told when the send row is tapped
     */
    public UserInfoCarAdapter(int layoutResId, int bindingVariableId, boolean selectable, Listener listener) {
        super(layoutResId, bindingVariableId);
        this.selectable = selectable;
        // The method reference adapts the caller's Listener, so a tap on tv_send ends in
        // onDecorationClick.
        this.sendListener = listener::onDecorationClick;
    }

    public interface Listener {
        void onDecorationClick();
    }


    public interface OnSendClickListener {
        void onSend();
    }

    private OnSendClickListener sendListener;
}
