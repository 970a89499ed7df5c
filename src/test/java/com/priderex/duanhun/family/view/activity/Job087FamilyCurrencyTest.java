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
        // The user's family (seed: 10001 is patriarch of family 1), opened as the app opens it; its home stores it as my family.
        start(FamilyHomeActivity.class, new Intent().putExtra("KEY_EXTRA_1", "1"));
        waitUntil("my family", () -> FamilyModel.Instance().getMyFamily() != null);
        // The records screen has no caller in the app: it is started by its intent once the family is known.
        FamilyMemberCurrencyActivity records = start(FamilyMemberCurrencyActivity.class, new Intent().putExtra("KEY_EXTRA_1", 1L));
        RecyclerView list = records.findViewById(R.id.rv_family_currency);
        waitUntil("the records", () -> list.getAdapter().getItemCount() >= 1);
    }
}
