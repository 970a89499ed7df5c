package com.priderex.duanhun.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.decoration.view.MyDressFragment;
import com.priderex.duanhun.decoration.view.SeatHouseFragment;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 114: my decorations; taking off the headwear in use and putting it on again; driving another of my cars. */
public class Job114WearHeadwearTest extends AppTestCase {

    private static MyDressFragment dress(SeatAndDreeActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyDressFragment) return (MyDressFragment) f;
        }
        return null;
    }

    private static SeatHouseFragment cars(SeatAndDreeActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof SeatHouseFragment) return (SeatHouseFragment) f;
        }
        return null;
    }

    private static String tip() {
        TextView message = ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void takesOffAndWearsAHeadwear() {
        loginAs(10001);
        SeatAndDreeActivity page = start(SeatAndDreeActivity.class);
        waitUntil("my headwear", () -> dress(page) != null && dress(page).getDressAdapter() != null
                && !dress(page).getDressAdapter().getData().isEmpty());
        BaseQuickAdapter adapter = dress(page).getDressAdapter();
        HeadWearInfo wearing = (HeadWearInfo) adapter.getData().get(0);
        assertEquals(true, wearing.isUsed());

        View use = new View(page);
        use.setId(R.id.use);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, use, 0);
        waitUntil("taken off", () -> tip().equals("取消佩戴成功"));

        adapter.getOnItemChildClickListener().onItemChildClick(adapter, use, 0);
        waitUntil("worn", () -> tip().equals("佩戴成功"));
    }

    @Test
    public void drivesAnotherOfMyCars() {
        loginAs(10001);
        // 10001 drives the sheep (car 1) and buys the sports car (car 2)
        Object[] bought = new Object[1];
        CarModel.get().buyThisCar(2).subscribe(r -> bought[0] = r, e -> bought[0] = e);
        waitUntil("the sports car bought", () -> bought[0] != null);
        SeatAndDreeActivity page = start(SeatAndDreeActivity.class);
        page.findViewById(R.id.tvcar).performClick();
        waitUntil("my two cars", () -> cars(page) != null && cars(page).getSeatAdapter() != null
                && cars(page).getSeatAdapter().getData().size() == 2);
        BaseQuickAdapter adapter = cars(page).getSeatAdapter();
        int sports = ((CarInfo) adapter.getData().get(0)).getCarId() == 2 ? 0 : 1;

        View use = new View(page);
        use.setId(R.id.use);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, use, sports);
        // the answer may come on a worker thread: the tip shows before the list is marked
        waitUntil("driven", () -> tip().equals("使用成功") && ((CarInfo) adapter.getData().get(sports)).isUsing());
        assertFalse(((CarInfo) adapter.getData().get(1 - sports)).isUsing());
    }
}
