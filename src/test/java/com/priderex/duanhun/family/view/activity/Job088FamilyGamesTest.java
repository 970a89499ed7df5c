package com.priderex.duanhun.family.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.family.model.FamilyModel;

import org.junit.Test;

/** Job 88: the family games; a game opens its page. */
public class Job088FamilyGamesTest extends AppTestCase {

    @Test
    public void theFamilysGameOpensItsPage() {
        loginAs(10001);
        // The user's family (seed: 10001 is patriarch of family 1), opened as the app opens it; its home stores it as my family.
        start(FamilyHomeActivity.class, new Intent().putExtra("KEY_EXTRA_1", "1"));
        waitUntil("my family", () -> FamilyModel.Instance().getMyFamily() != null);
        // As FamilyGameAction starts it from the family chat.
        FamilyGameListActivity games = start(FamilyGameListActivity.class);
        BaseQuickAdapter rows = (BaseQuickAdapter) ((RecyclerView) games.findViewById(R.id.recycler_view)).getAdapter();
        waitUntil("the game", () -> rows.getData().size() == 1);

        rows.getOnItemClickListener().onItemClick(rows, null, 0);
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
    }
}
