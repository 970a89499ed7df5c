package com.priderex.duanhun.family.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.family.model.FamilyModel;

import org.junit.Test;

/** Job 87: the family currency records (a screen started by its intent). */
public class Job087FamilyCurrencyTest extends AppTestCase {

    @Test
    public void theCurrencyRecordsAreListed() {
        loginAs(10001);
        waitUntil("my family", () -> FamilyModel.Instance().getMyFamily() != null);
        FamilyMemberCurrencyActivity records = start(FamilyMemberCurrencyActivity.class, new Intent().putExtra("KEY_EXTRA_1", 1L));
        RecyclerView list = records.findViewById(R.id.rv_family_currency);
        waitUntil("the records", () -> list.getAdapter().getItemCount() >= 1);
    }
}
