package com.priderex.duanhun.decoration;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.decoration.view.MyDressFragment;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 114: my decorations; taking off the headwear in use and putting it on again. */
public class Job114WearHeadwearTest extends AppTestCase {

    private static MyDressFragment dress(SeatAndDreeActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyDressFragment) return (MyDressFragment) f;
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
}
