/*
 * Lets the user spend a recommend card on a one-hour slot. It reads the card from the intent,
 * proposes the next whole hour and lets the user pick another hour in a picker that ends at the 23
 * o'clock hour of the following day. Each time the chosen hour changes, selectedTime is updated,
 * and the remaining stock for that slot is fetched from RecommendModel and shown in tvHint.
 * Committing sends the card's validity window and selectedTime to RecommendModel; on success the
 * screen returns RESULT_OK to the activity that called start.
 */
package com.priderex.duanhun.recommend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.utils.UserUtils;
import com.priderex.xchat_android_core.recommend.RecommendCard;
import com.priderex.xchat_android_core.recommend.RecommendModel;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.TimeUtils;
import com.jzxiang.pickerview.data.Type;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;

/**
 * 使用推荐位
 */
public class UseRecommendCardActivity extends BaseActivity implements OnDateSetListener {
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_recommend_day)
    TextView tvRecommendDay;
    @BindView(R.id.tv_recommend_time)
    TextView tvRecommendTime;
    @BindView(R.id.tv_recommend_count)
    TextView tvRecommendCount;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Read from the intent in onCreate before init runs; init and the commit click both
     * dereference it, so the extra must be present.
     */
    private RecommendCard recommendCard;

    /**
     * Built once in init; each time the picker opens, its current value is reset to selectedTime
     * and a fresh dialog is built from it.
     */
    private TimePickerDialog.Builder pickerBuilder;

    /**
     * Epoch milliseconds of the slot start, kept on a whole-hour boundary; both the stock query
     * and the apply request send it.
     */
    private long selectedTime;

    private final long hourMillis = 3600000;
    private final long dayMillis = hourMillis * 24;

    /**
     * Uses request code 8888, so the caller receives RESULT_OK under that code after a successful
     * apply.
     */
    public static void start(Activity context, RecommendCard recommendCard){
        Intent intent = new Intent(context,UseRecommendCardActivity.class);
        intent.putExtra("recommend_card",recommendCard);
        context.startActivityForResult(intent,8888);
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    private void init(){
        initTitleBar("使用推荐位");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

        tvRecommendCount.setText(sdf.format(recommendCard.getValidStartTime()) + "-"
                + sdf.format(recommendCard.getValidEndTime()) + "剩余" + recommendCard.getCount() + "次推荐机会");
        tvId.setText("我的房间ID:" + UserUtils.getCurrentUser().getErbanNo());

        selectedTime = CurrentTimeUtils.getCurrentTime();
        // Rounds up to the next whole hour and always moves forward: at 5 h 25 min past an epoch
        // hour, the 25 min is removed and one hour added, giving 6 h; a time already on the hour
        // still gains a full hour.
        selectedTime = selectedTime - selectedTime % hourMillis + hourMillis;
        loadStockRecommend();

        tvRecommendDay.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(selectedTime));

        // The picker cannot go earlier than the proposed hour; its maximum adds one day plus the
        // hours left until 23 on the hour TimeUtils.getHour reports, so if it reports 11 the last
        // choice is 36 hours after selectedTime.
        pickerBuilder = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setTitleStringId("日期选择")
                .setMinMillseconds(selectedTime)
                .setMaxMillseconds(24 * 3600 * 1000 + selectedTime+(23-TimeUtils.getHour(selectedTime))*hourMillis )
                .setCyclic(false)
                .setCurrentMillseconds(selectedTime)
                .setThemeColor(getResources().getColor(R.color.appColor))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.appColor))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);
    }

    @SuppressLint("CheckResult")
    private void loadStockRecommend() {
        // Bound to the activity lifecycle; a failed query only shows its message as a toast and
        // leaves the previous hint in place.
        RecommendModel.get().getStockRecommend(selectedTime)
                .compose(bindToLifecycle())
                .subscribe(this::showRemainingCount, e -> ToastUtils.show(e.getMessage()));
    }

    private void showRemainingCount(String stock) throws Exception {
        tvHint.setText("温馨提示：此时间段还剩余" + stock + "个推荐位");
    }

    /**
     * The stock argument is ignored; success alone sets RESULT_OK and closes the screen.
     */
    private void onApplySuccess(String stock) throws Exception {
        ToastUtils.show("使用推荐卡成功!");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_recommend_card);
        ButterKnife.bind(this);

        recommendCard = (RecommendCard) getIntent().getSerializableExtra("recommend_card");
        init();
    }

    @OnClick({R.id.stv_commit, R.id.tv_recommend_day})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stv_commit:
                // Errors are toasted in doOnError; the empty error consumer in subscribe keeps
                // RxJava from treating the failure as unhandled.
                RecommendModel.get().applyRecommend(recommendCard.getValidStartTime(),
                        recommendCard.getValidEndTime(),
                        selectedTime)
                        .compose(bindToLifecycle())
                        .doOnError(e->ToastUtils.show(e.getMessage()))
                        .subscribe(this::onApplySuccess, e -> { });
                break;
            case R.id.tv_recommend_day:
                // Rebuilding the dialog each time makes it open on the currently selected hour.
                DialogFragment dialogFragment = pickerBuilder.setCurrentMillseconds(selectedTime).build();
                // showNow commits the fragment synchronously, which is why getDialog is non-null
                // on the next line.
                dialogFragment.showNow(getSupportFragmentManager(), "dayDialog");
                // Hiding the minute wheel limits the choice to whole hours; any minutes still
                // present are dropped in onDateSet.
                dialogFragment.getDialog().findViewById(R.id.minute).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Only the stored value is truncated to the hour; the label below shows the picked value
        // unchanged, and the stock for the new slot is then reloaded.
        selectedTime = millseconds-millseconds%hourMillis;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tvRecommendDay.setText(sdf.format(millseconds));
        loadStockRecommend();
    }
}
