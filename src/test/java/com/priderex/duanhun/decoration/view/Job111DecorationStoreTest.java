/*
 * Logs in as 10001, opens DecorationStoreActivity for user 10001 and polls through
 * DecorationTests.fragment until HeadWearShopFragment's adapter has data. It then checks the first
 * headwear's name against the seed. A click on tv_show_decorate brings up the cars page, and
 * CarShopFragment's adapter is polled the same way.
 */
package com.priderex.duanhun.decoration.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import org.junit.Test;

/** Job 111: the decoration store lists the headwear and the cars on sale. */
public class Job111DecorationStoreTest extends AppTestCase {

    @Test
    public void listsHeadwearAndCars() {
        loginAs(10001);
        DecorationStoreActivity store = start(DecorationStoreActivity.class, new Intent().putExtra("userId", 10001L));
        waitUntil("headwear on sale", () -> {
            // The fragment is looked up inside the poll because it may not be attached yet; a null
            // fragment or adapter just means another round.
            HeadWearShopFragment f = DecorationTests.fragment(store, HeadWearShopFragment.class);
            return f != null && f.getAdapter() != null && !f.getAdapter().getData().isEmpty();
        });
        HeadWearInfo first = DecorationTests.fragment(store, HeadWearShopFragment.class).getAdapter().getData().get(0);
        assertEquals("星光头饰", first.getName());
        store.findViewById(R.id.tv_show_decorate).performClick(); // the cars page loads when it is shown
        waitUntil("cars on sale", () -> {
            CarShopFragment f = DecorationTests.fragment(store, CarShopFragment.class);
            return f != null && f.getCarAdapter() != null && !f.getCarAdapter().getData().isEmpty();
        });
    }
}
