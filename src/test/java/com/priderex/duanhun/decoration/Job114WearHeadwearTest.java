/*
 * Drives 10001's decoration pages against seeded server data. SeatAndDreeActivity hosts
 * MyDressFragment and SeatHouseFragment, reached through dress and cars. MyDecorationActivity
 * hosts MyCarFragment and HeadWearFragment, reached through the generic fragment helper, and list
 * digs their RecyclerView out of the view tree. Actions call the adapters' click listeners
 * directly. Results are read through tip, the latest dialog's message, or through the rows' used
 * flags, checked again with a fresh server query. These lists begin with a placeholder entry, so
 * real items start at index 1.
 */
package com.priderex.duanhun.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.decoration.adapter.CarGarageAdapter;
import com.priderex.duanhun.decoration.view.HeadWearFragment;
import com.priderex.duanhun.decoration.view.MyCarFragment;
import com.priderex.duanhun.decoration.view.MyDecorationActivity;
import com.priderex.duanhun.decoration.view.MyDressFragment;
import com.priderex.duanhun.decoration.view.SeatHouseFragment;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.HeadwearModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 114: my decorations; taking off the headwear in use and putting it on again; driving another of my cars; the
 * "no car" and "wear none" entries the server's lists start with.
 */
public class Job114WearHeadwearTest extends AppTestCase {

    /**
     * Returns the first MyDressFragment, or null while the activity has not yet added it; callers
     * poll until the result is non-null.
     */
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

    /**
     * Generic form of the two lookups above: the first fragment of the given class is returned,
     * and null means none is attached.
     */
    private static <F extends Fragment> F fragment(FragmentActivity page, Class<F> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * A depth-first search that returns the first RecyclerView in child order. A null view, or a
     * leaf that is not a ViewGroup, yields null because the loop condition fails at once.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns "" when no dialog has been shown or the dialog has no R.id.message view, so polls
     * can compare with equals without a null check.
     */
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
        // Index 1 is the first real headwear, and the seed has 10001 wearing it, as isUsed
        // confirms.
        HeadWearInfo wearing = (HeadWearInfo) adapter.getData().get(1); // after the "wear none" entry
        assertEquals(true, wearing.isUsed());

        // The listener is called directly with a fresh View whose id is R.id.use, so the use
        // branch runs for position 1 without laying out the row.
        View use = new View(page);
        use.setId(R.id.use);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, use, 1);
        waitUntil("taken off", () -> tip().equals("取消佩戴成功"));

        // The same use action on the same position now finds the headwear taken off and puts it
        // back on, so the expected tip changes.
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, use, 1);
        waitUntil("worn", () -> tip().equals("佩戴成功"));
    }

    @Test
    public void drivesAnotherOfMyCars() {
        loginAs(10001);
        // 10001 drives the sheep (car 1) and buys the sports car (car 2)
        Object[] bought = new Object[1];
        // Both the result and the error land in bought[0], so the wait ends either way; the
        // purchase outcome itself is not asserted.
        CarModel.get().buyThisCar(2).subscribe(r -> bought[0] = r, e -> bought[0] = e);
        waitUntil("the sports car bought", () -> bought[0] != null);
        SeatAndDreeActivity page = start(SeatAndDreeActivity.class);
        // the car page loads my cars once made and again when its tab shows: both lists land before the drive
        waitUntil("my two cars", () -> cars(page) != null && cars(page).getSeatAdapter() != null
                && cars(page).getSeatAdapter().getData().size() == 3); // the "no car" entry, then the cars
        BaseQuickAdapter adapter = cars(page).getSeatAdapter();
        // The current list instance is kept, so the next wait can tell the reloaded list (a
        // different object) from the first one.
        List<?> firstList = adapter.getData();
        // The car tab click triggers the second load. Waiting for a new list instance keeps the
        // drive from acting on rows that are about to be replaced.
        page.findViewById(R.id.tvcar).performClick();
        waitUntil("my two cars again", () -> adapter.getData() != firstList && adapter.getData().size() == 3);
        // The server's order of the two cars is not assumed: if car 2 sits at index 1 then sports
        // is 1, otherwise 2.
        int sports = ((CarInfo) adapter.getData().get(1)).getCarId() == 2 ? 1 : 2;

        View use = new View(page);
        use.setId(R.id.use);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, use, sports);
        // the answer may come on a worker thread: the tip shows before the list is marked
        waitUntil("driven", () -> tip().equals("使用成功") && ((CarInfo) adapter.getData().get(sports)).isUsing());
        // 3 - sports maps 1 to 2 and 2 to 1, which is the other real car; that car must no longer
        // be in use.
        assertFalse(((CarInfo) adapter.getData().get(3 - sports)).isUsing());
    }

    /** 10001, who drives the sheep (car 1), opens the garage page. */
    private MyCarFragment openMyGarage() {
        loginAs(10001); // drives the sheep (car 1)
        MyDecorationActivity page = start(MyDecorationActivity.class); // the garage page
        MyCarFragment garage = fragment(page, MyCarFragment.class);
        RecyclerView list = list(garage.getView());
        // The wait needs laid-out rows (getChildCount above 0), not just adapter data, because
        // callers then fetch view holders by position.
        waitUntil("my garage", () -> garage.getAdapter() != null && list.getChildCount() > 0);
        return garage;
    }

    @Test
    public void takesTheCarOffWithTheNoCarEntry() {
        MyCarFragment garage = openMyGarage();
        RecyclerView list = list(garage.getView());
        List<CarInfo> cars = garage.getAdapter().getData();
        assertEquals(0, cars.get(0).getCarId()); // the row CarGarageAdapter shows as "no car"
        assertEquals(1, cars.get(1).getCarId());
        assertTrue(cars.get(1).isUsing());

        // A click on the row at position 0 selects "no car". Its view holder exists because
        // openMyGarage waited for laid-out children.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The poll reads the adapter's own data list, so it sees the change once the adapter's
        // items are updated.
        waitUntil("no car driven", () -> cars.get(0).isUsing());
        assertFalse(cars.get(1).isUsing());
        Object[] mine = new Object[1];
        // A fresh getMyCars query checks the choice on the server, not just in the local rows.
        // Only r is stored, so an error leaves mine[0] null and the wait times out.
        CarModel.get().getMyCars().subscribe((r, e) -> mine[0] = r);
        waitUntil("my cars again", () -> mine[0] != null);
        List<CarInfo> again = ((ServiceResult<List<CarInfo>>) mine[0]).getData();
        assertTrue(again.get(0).isUsing());
        assertFalse(again.get(1).isUsing());
    }

    @Test
    public void aRecycledGarageRowOffersMyCar() {
        MyCarFragment garage = openMyGarage();
        RecyclerView list = list(garage.getView());
        CarGarageAdapter adapter = garage.getAdapter();
        CarInfo removed = new CarInfo(); // a car taken off the store
        removed.setCarId(9);
        removed.setStatus(1);
        // The car with status 1 is appended only to the adapter's local data, without notifying
        // the adapter.
        adapter.getData().add(removed);

        // One holder is created and bound by hand, first to the added car and then to position 1,
        // as a recycled row would be. The assertions then require the sheep's drive button to be
        // visible and its buy view clickable, whatever the first bind set.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 1);
        adapter.onBindViewHolder(row, adapter.getData().size() - 1);
        adapter.onBindViewHolder(row, 1); // the same row, scrolled back to the sheep
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_drive).getVisibility());
        assertTrue(row.itemView.findViewById(R.id.tv_buy).isClickable());
    }

    @Test
    public void theGarageShowsAfterThePageIsBuiltAgain() {
        loginAs(10001);
        ActivityController<MyDecorationActivity> controller = Robolectric.buildActivity(MyDecorationActivity.class,
                new Intent().putExtra("position", 1)).setup();
        try {
            // recreate destroys and rebuilds the activity, so page has to be read from the
            // controller afterwards and not kept from before.
            controller.recreate(); // the phone turns on the headwear page
            MyDecorationActivity page = controller.get();
            ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(0); // then the garage tab
            MyCarFragment garage = fragment(page, MyCarFragment.class);
            // The garage fragment is looked up on the rebuilt activity, and the wait shows that it
            // still loads its data after the rebuild.
            waitUntil("my garage", () -> garage.getAdapter() != null && !garage.getAdapter().getData().isEmpty());
        } finally {
            // close sits in finally, so the activity is torn down even when the wait times out.
            controller.close();
        }
    }

    @Test
    public void takesTheHeadwearOffWithTheWearNoneEntry() {
        loginAs(10001); // wears headwear 2
        MyDecorationActivity page = start(MyDecorationActivity.class, new Intent().putExtra("position", 1));
        HeadWearFragment headwear = fragment(page, HeadWearFragment.class);
        RecyclerView list = list(headwear.getView());
        waitUntil("my headwear", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        HeadWearInfo none = (HeadWearInfo) adapter.getData().get(0); // the row MyHeadWearAdapter marks "wear none"
        assertEquals(0, none.getHeadwearId());
        HeadWearInfo wearing = (HeadWearInfo) adapter.getData().get(1);
        assertTrue(wearing.isUsed());

        // The item click listener is called with a null view at position 0, the "wear none" row.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        waitUntil("none worn", () -> none.isUsed());
        assertFalse(wearing.isUsed());
        Object[] mine = new Object[1];
        // getHeadWearList(10001) queries the server again, so the assertions below check the
        // stored choice and not only the local rows.
        HeadwearModel.get().getHeadWearList(10001).subscribe((r, e) -> mine[0] = r);
        waitUntil("my headwear again", () -> mine[0] != null);
        List<HeadWearInfo> again = ((ServiceResult<List<HeadWearInfo>>) mine[0]).getData();
        assertTrue(again.get(0).isUsed());
        assertFalse(again.get(1).isUsed());
    }
}
