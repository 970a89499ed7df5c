package com.priderex.duanhun.family.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.family.model.FamilyModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 84: the family's members; the patriarch removes one. */
public class Job084FamilyMembersTest extends AppTestCase {

    @Test
    public void thePatriarchSeesTheMembersAndRemovesOne() {
        loginAs(10001);
        // The user's family (seed: 10001 is patriarch of family 1), opened as the app opens it; its home stores it as my family.
        FamilyHomeActivity home = start(FamilyHomeActivity.class, new Intent().putExtra("KEY_EXTRA_1", "1"));
        waitUntil("my family", () -> FamilyModel.Instance().getMyFamily() != null);
        home.findViewById(R.id.tv_all_member).performClick();
        FamilyMemberListActivity members = start(FamilyMemberListActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = members.findViewById(R.id.rv_member);
        BaseQuickAdapter rows = (BaseQuickAdapter) list.getAdapter();
        waitUntil("three members", () -> rows.getData().size() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // laid out, the list asks for its next page; a reload asked for meanwhile is refused ("正在加载")
        waitUntil("the last page", () -> !rows.isLoading());
        // a row shows when the member joined, as a date
        TextView idAndJoined = list.findViewHolderForAdapterPosition(rows.getHeaderLayoutCount()).itemView.findViewById(R.id.tv_erban_id);
        assertTrue(idAndJoined.getText().toString(), idAndJoined.getText().toString().matches(".*\\d{4}-\\d{2}-\\d{2}"));

        int last = rows.getData().size() - 1;
        list.findViewHolderForAdapterPosition(last + rows.getHeaderLayoutCount()).itemView
                .findViewById(R.id.tv_member_remove).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil("two members", () -> rows.getData().size() == 2);
    }
}
