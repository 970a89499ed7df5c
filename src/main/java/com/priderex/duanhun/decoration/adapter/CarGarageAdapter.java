/*
 * Shows the user's garage in a RecyclerView, with position 0 as a separate "no car" row and every
 * later position as a full car card. Clicks in the holders go to the CarDecorationView listener to
 * buy a car or preview its effect. A click on a drivable row sends a drive request through
 * CarModel behind a loading dialog. A successful drive flags the matching car as in use, clears
 * the flag on all others and redraws the visible holders in place. renewCar writes a purchase back
 * into one entry and redraws that row.
 */
package com.priderex.duanhun.decoration.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.decoration.view.CarDecorationView;
import com.priderex.duanhun.ui.widget.LoadingDialog;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class CarGarageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with the caller; getData returns this same reference, and the adapter
     * changes flags and days on its entries in place.
     */
    private List<CarInfo> cars;
    /**
     * Receives the buy, effect-preview and drive-result calls from the view holders.
     */
    private CarDecorationView listener;
    /**
     * Set in onAttachedToRecyclerView; markUsingCar needs it to reach the visible holders and
     * skips the view refresh while it is null.
     */
    private RecyclerView recyclerView;

    public CarGarageAdapter(List<CarInfo> cars, CarDecorationView listener) {
        this.cars  = cars;
        this.listener = listener;
    }

    /**
     * Sets the using flag to 1 on each entry whose id equals usingCar's and to 0 on every other
     * entry. For example, ids [0, 5, 8] with usingCar id 8 give flags [0, 0, 1]. Visible rows are
     * then redrawn through refreshState rather than a notify call; rows off screen pick up the new
     * flag when bind runs for them again.
     */
    void markUsingCar(CarInfo usingCar) {
        // With a null or empty list there is nothing to mark or redraw.
        if (ListUtils.isEmpty(cars)) {
            return;
        }
        for (int i = 0; i < cars.size(); i++) {
            CarInfo car = cars.get(i);
            if (usingCar.getCarId() == car.getCarId()) {
                car.setUsing(1);
            } else {
                car.setUsing(0);
            }
        }

        if (recyclerView == null) {
            return;
        }

        // Only holders currently laid out as children are visited; both holder types extend
        // BaseCarViewHolder, so each one gets refreshState.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof BaseCarViewHolder) {
                BaseCarViewHolder vh = (BaseCarViewHolder) holder;
                vh.refreshState();
            }
        }
    }

    /**
     * Finds the matching entry through indexOf, which relies on CarInfo's equals. Ids of 0 or
     * less, such as the "no car" entry, and cars not in the list are ignored. An owned car adds
     * the bought days to what is left, so 4 remaining plus 30 bought gives 34. The entry then
     * becomes status 3, and only its row is redrawn.
     */
    public void renewCar(CarInfo carInfo) {
        if (carInfo.getCarId() > 0 && !ListUtils.isEmpty(cars)) {
            int index = cars.indexOf(carInfo);
            if (index == -1) {
                return;
            }
            List<CarInfo> data = cars;
            if (cars.get(index).getStatus() != 3) { // 状态不为已拥有，剩余天数直接取购买天数
                data.get(index).setRemainingDay(carInfo.getDays());
            } else {
                data.get(index).setRemainingDay(cars.get(index).getRemainingDay()+ carInfo.getDays());
            }
            data.get(index).setStatus(3); //3表示已拥有
            notifyItemChanged(index);
        }
    }

    public List<CarInfo> getData() {
        return cars;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView gets 0 rows.
        return ListUtils.isEmpty(cars) ? 0 : cars.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is view type 0 (the "no car" layout) and every later position is type 1 (the
        // full card); onCreateViewHolder maps these back to the two holder classes.
        return getItemCount() > 0 && position != 0 ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check picks the holder's own bind, and each bind then skips entries whose car
        // id does not fit it, leaving the row as it was.
        if (holder instanceof NormalCarViewHolder) {
            ((NormalCarViewHolder) holder).bind(cars.get(position));
        } else if(holder instanceof UndriveCarViewHolder) {
            ((UndriveCarViewHolder) holder).bind(cars.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_car_garage_undrive, parent, false);
            return new UndriveCarViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_car_garage_normal, parent, false);
            return new NormalCarViewHolder(view);
        }
    }

    /**
     * Full car card: it binds name, cover, gift marker, status text and buttons, and turns clicks
     * into buy, preview or drive actions.
     */
    class NormalCarViewHolder extends BaseCarViewHolder implements View.OnClickListener {

        /**
         * Last bound entry; click handling and refreshState read it, so they depend on bind having
         * stored a car.
         */
        CarInfo car;
        TextView counters;
        ImageView tryDriveButton;
        TextView carName;
        TextView carPrice;
        TextView buyButton;
        TextView driveButton;
        ImageView carCover;
        ImageView selectIcon;
        View selectView;
        TextView stateText;
        TextView dayText;
        ImageView sendIcon;

        NormalCarViewHolder(View itemView) {
            super(itemView);
            counters = itemView.findViewById(R.id.tv_counters);
            tryDriveButton = itemView.findViewById(R.id.tv_try_drive);
            carName = itemView.findViewById(R.id.tv_car_name);
            carPrice = itemView.findViewById(R.id.tv_car_price);
            buyButton = itemView.findViewById(R.id.tv_buy);
            driveButton = itemView.findViewById(R.id.tv_drive);
            carCover = itemView.findViewById(R.id.iv_car_cover);
            selectIcon = itemView.findViewById(R.id.iv_select);
            selectView = itemView.findViewById(R.id.view);
            stateText = itemView.findViewById(R.id.tv_state);
            dayText = itemView.findViewById(R.id.tv_day);
            sendIcon = itemView.findViewById(R.id.iv_send);

            tryDriveButton.setOnClickListener(this);
            buyButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        private void checkStatus() {
            switch (car.getStatus()){
            }
        }

        /**
         * Redraws only the in-use marks, colours and drive button label from the car's using flag,
         * because markUsingCar calls it after changing flags without rebinding.
         */
        @Override
        void refreshState() {
            checkStatus();
            this.selectIcon.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
            this.selectView.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
            if(car.isUsing()) {
                this.dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.pink_fa7197));
                this.stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.pink_fa7197));
                this.driveButton.setText("已驾驶");
                this.driveButton.setBackgroundResource(R.drawable.shape_ccc_20dp);
            } else {
                this.dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                this.stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                this.driveButton.setText("驾驶");
                this.driveButton.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
            }
        }

        void bind (CarInfo car) {

            // The id-0 entry belongs to the "no car" holder, so this holder leaves it unbound.
            if( car == null ||car.getCarId() == 0) {
                return;
            }
            this.car = car;

            if(car.isUsing()) {
                this.dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.pink_fa7197));
                this.stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.pink_fa7197));
                this.driveButton.setText("已驾驶");
                this.driveButton.setBackgroundResource(R.drawable.shape_ccc_20dp);
            } else {
                this.dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                this.stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                this.driveButton.setText("驾驶");
                this.driveButton.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
            }

            selectIcon.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
            selectView.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);

            carName.setText(car.getName());
            if (car.isGive()) {
                sendIcon.setVisibility(View.VISIBLE);
            } else {
                sendIcon.setVisibility(View.GONE);
            }
            GlideApp.with(carCover)
                    .load(car.getPic())
                    .dontAnimate()
                    .dontTransform()
                    .fitCenter()
                    .into(carCover);
            int remainingday = car.getRemainingDay();
            int status = car.getStatus();

            buyButton.setTextColor(Color.WHITE);
            // Status 3 with a non-negative count shows the renew button and the days left. Status
            // 1 shows off-shelf text with an unclickable grey buy button. Status 2 shows the
            // expired text and a buy button. In both non-owned cases the drive button is hidden.
            if(remainingday >= 0 && status == 3) { //已拥有 显示剩余
                buyButton.setText("续费");
                buyButton.setTextColor(Color.WHITE);
                buyButton.setClickable(true);
                driveButton.setVisibility(View.VISIBLE);
                counters.setText("");
                buyButton.setBackgroundResource(R.drawable.bg_car_item_renew);
                stateText.setText("剩余");
                carPrice.setText(String.valueOf(remainingday));
                dayText.setText("天");
            } else if(status == 1){
                counters.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                counters.setText("已下架");
                driveButton.setVisibility(View.GONE);
                buyButton.setBackgroundResource(R.drawable.shape_ccc_20dp);
                buyButton.setClickable(false);
                stateText.setText("已下架");
                dayText.setText("");
                carPrice.setText("");
            } else if(status == 2) {
                counters.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                counters.setText("已过期");
                buyButton.setText("购买");
                driveButton.setVisibility(View.GONE);
                buyButton.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
                stateText.setText("已过期");
                dayText.setText("");
                carPrice.setText("");
            }

            checkStatus();
        }

        /**
         * The buy button is matched by view id and the others by view reference. A row click
         * drives an owned car (status 3) or the id-0 entry, and offers to buy an expired one
         * (status 2); other statuses do nothing.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_buy) {
                listener.buyCar(car);
            } else if (view == tryDriveButton) {
                listener.showSvgaEffect(car.getEffect());
            } else if(view == itemView) {
                if(car.getStatus() == 3 || car.getCarId() == 0) {
                    driveCar(car);
                } else if(car.getStatus() == 2) {
                    listener.buyCar(car);
                }

            }
        }
    }

    /**
     * "No car" row at position 0: it binds only the entry with car id 0, shows its selection mark,
     * and on click sends a drive request for id 0.
     */
    class UndriveCarViewHolder extends BaseCarViewHolder implements View.OnClickListener {

        ImageView selectIcon;
        View selectView;
        CarInfo car ;

        UndriveCarViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            selectView = itemView.findViewById(R.id.view);

            itemView.setOnClickListener(this);
        }

        @Override
        void refreshState() {
            this.selectIcon.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
            this.selectView.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
        }

        void bind(CarInfo car) {
            // Any entry with a nonzero id belongs to the full card holder and is ignored here.
            if( car == null ||car.getCarId() != 0) {
                return;
            }
            this.car = car;
            selectIcon.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
            selectView.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            // car stays null until a matching bind, so a click before that does nothing.
            if(car != null && car.getCarId() == 0 && view == itemView) {
                driveCar(car);
            }
        }
    }

    /**
     * Common base that lets markUsingCar refresh either holder type, and that sends the drive
     * request and handles its outcome.
     */
    abstract class BaseCarViewHolder extends RecyclerView.ViewHolder {

        BaseCarViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The loading dialog is dismissed first on every outcome. Only a non-null successful
         * result marks the car in use, reloads the current user's info through UserModel and
         * passes the car to the listener. A failed result, an error, or neither shows the same
         * failure toast.
         */
        private void onDriveResult(LoadingDialog loadingDialog, CarInfo car, ServiceResult carServiceResult, Throwable throwable) throws Exception {
            loadingDialog.dismiss();
            if (carServiceResult != null && carServiceResult.isSuccess()) {
                markUsingCar(car);
                UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid());
                listener.showCarInfo(car);
            } else if(carServiceResult != null && !carServiceResult.isSuccess()) {
                Toast.makeText(itemView.getContext(), "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show();
            } else if(throwable != null) {
                Toast.makeText(itemView.getContext(), "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(itemView.getContext(), "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show();
            }
        }

        abstract void refreshState ();

        /**
         * Does nothing for a car already in use, so no dialog or request is made. Otherwise it
         * shows a loading dialog and asks CarModel to drive this id. The two-argument callback
         * receives either the result or the error and hands both to onDriveResult.
         */
        void driveCar(CarInfo car) {
            if(car.isUsing()) {
                return;
            }

            LoadingDialog loadingDialog = new LoadingDialog(itemView.getContext());
            loadingDialog.show();
            CarModel.get()
                    .driveThisCar(car.getCarId())
                    .subscribe((carServiceResult, throwable) -> onDriveResult(loadingDialog, car, carServiceResult, throwable));
        }
    }
}
