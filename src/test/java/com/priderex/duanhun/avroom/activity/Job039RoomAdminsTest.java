package com.priderex.duanhun.avroom.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.RoomTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 39: the owner sees the room's admins from the room settings and takes one off the list. */
public class Job039RoomAdminsTest extends RoomTestCase {

    @Test
    public void theOwnerRemovesAnAdmin() {
        loginAs(10001);
        enterRoom(10001);
        RoomNewSettingActivity settings = start(RoomNewSettingActivity.class);
        settings.findViewById(R.id.cntadmin).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomManagerListActivity.class.getName(), next.getComponent().getClassName());

        RoomManagerListActivity admins = start(RoomManagerListActivity.class, next);
        TextView count = admins.findViewById(R.id.count);
        waitUntil("one admin listed", () -> "管理员1人".equals(count.getText().toString()));

        RecyclerView list = admins.findViewById(R.id.recycler_view);
        later(50);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_opration).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil("no admin left", () -> "管理员0人".equals(count.getText().toString()));
    }
}
