/*
 * Lists cars for sale through the binding base adapter, marking the row at selectedPosition and
 * registering a child click on the try-drive button; renewCar records a purchase in the loaded
 * data.
 */
package com.priderex.duanhun.decoration.adapter;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_library.utils.ListUtils;

import java.util.List;

public class CarShopAdapter extends BaseAdapter<CarInfo> {
    private int selectedPosition;

    public CarShopAdapter(int layoutResId, int bindingVariableId) {
        super(layoutResId, bindingVariableId);
    }

    @Override
    protected void convert(BindingViewHolder helper, CarInfo item) {
        super.convert(helper, item);
        helper.addOnClickListener(R.id.tv_try_drive)
                .setVisible(R.id.view, selectedPosition == helper.getAdapterPosition());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Finds the entry through indexOf, which relies on CarInfo's equals, marks it status 3 and
     * sets its remaining days to the bought days, replacing any earlier count. Ids of 0 or less,
     * an empty list or an unknown car change nothing.
     */
    public void renewCar(CarInfo carInfo) {
        if (carInfo.getCarId() > 0 && !ListUtils.isEmpty(mData)) {
            int index = mData.indexOf(carInfo);
            if (index == -1) {
                return;
            }
            List<CarInfo> data = mData;
            data.get(index).setStatus(3);
            data.get(index).setRemainingDay(carInfo.getDays());
            notifyItemChanged(index);
        }
    }
}
