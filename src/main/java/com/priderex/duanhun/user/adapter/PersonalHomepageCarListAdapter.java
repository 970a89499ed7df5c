/*
 * Binds car entries into a list that, while collapsed, shows at most six rows and turns the sixth
 * row into a drop icon that expands or collapses the list. convert picks one of four looks for
 * each row: the collapsed drop icon, an empty row, a drop icon row, or a normal car tile. The
 * shared expanded flag links the methods: getItemCount reads it to cap the count, and a tap on the
 * icon flips it and rebinds every row.
 */
package com.priderex.duanhun.user.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

import java.util.List;

public class PersonalHomepageCarListAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {

    public interface CarListCallback {

    }

    /**
     * expanded starts false, so a list of more than six cars first shows six rows.
     */
    private boolean expanded = false, showDropIcon;
    private CarListCallback callback;

    public PersonalHomepageCarListAdapter(int dataView, @Nullable List<CarInfo> data, boolean _showDropIcon, CarListCallback _callback) {
        super(dataView, data);
        showDropIcon = _showDropIcon;
        callback = _callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfo item) {
        FrameLayout flCarLayout = helper.getView(R.id.fl_car_layout);
        FrameLayout flCarImg = helper.getView(R.id.fl_car_image);
        ImageView ivCarImg = helper.getView(R.id.iv_car_image);
        TextView tvCarStatus = helper.getView(R.id.tv_car_status);
        ImageView view = helper.getView(R.id.iv_drop);
        // The layout position is the row's visible index, so position 5 is the sixth row shown.
        int position = helper.getLayoutPosition();
        // Example: with 8 cars collapsed, getItemCount gives 6, rows 0 to 4 show cars, and row 5
        // hides its car and shows the icon unrotated, since expanded is false here.
        if (!expanded && position == 5) {
            // 表示收起，更多图标
            flCarLayout.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            view.setRotation(expanded ? 180 : 0);
            view.setEnabled(true);
        } else if (item.getCarId() == -9998) {
            flCarLayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            view.setEnabled(false);
        } else if (item.getCarId() == -9997) {
            flCarLayout.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            view.setRotation(expanded ? 180 : 0);
            view.setEnabled(true);
        } else {
            flCarLayout.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            view.setEnabled(false);
        }

        // The image and the status label are bound for every row, even when their tile is hidden.
        flCarImg.setVisibility(View.VISIBLE);
        ImageLoader.loadImageNoAnimation(mContext, item.getPic(), ivCarImg);
        // Status 3 hides the label; status 1 shows "已下架", and any other status shows "已过期".
        tvCarStatus.setVisibility(item.getStatus() == 3 ? View.GONE : View.VISIBLE);
        tvCarStatus.setText(item.getStatus() == 1 ? "已下架" : "已过期");
        // The listener is attached on every bind, but only rows whose icon is visible and enabled
        // can be tapped.
        view.setOnClickListener(v -> toggleExpanded(v));

    }

    //点击展开或收起
    private void toggleExpanded(View v) {
        expanded = !expanded;
        // A full refresh is needed because the item count changes along with the icon's rotation.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int visibleCount = mData.size();
        // Example: 10 cars collapsed gives 6; expanded gives 10; 4 cars gives 4 either way.
        if (visibleCount > 6 && !expanded) {
            visibleCount = 6;
        }
        return visibleCount;
    }
}
