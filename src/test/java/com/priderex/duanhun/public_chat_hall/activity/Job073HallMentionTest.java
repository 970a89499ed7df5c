package com.priderex.duanhun.public_chat_hall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;

import org.junit.Test;

/** Job 73: picking friends to @ in the hall: the search, the selection, and the @nick in the text. */
public class Job073HallMentionTest extends AppTestCase {

    @Test
    public void aFriendPickedInTheSearchIsMentionedInTheHallInput() {
        InitialModel.get().init(true).subscribe(r -> { }, e -> { });
        loginAs(10001);
        waitUntil("the hall id", () -> PublicChatHallDataManager.get().getPublicChatHallId() == 9000000L);
        PublicChatHallHomeActivity hall = start(PublicChatHallHomeActivity.class);
        PublicChatHallAitFriendsActivity pick = start(PublicChatHallAitFriendsActivity.class);
        AitFriendsSearchActivity search = start(AitFriendsSearchActivity.class);

        ((EditText) search.findViewById(R.id.search_edit)).setText("晚风");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        waitUntil("10002 found", () -> results.getAdapter().getItemCount() >= 1);
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        idle();

        assertTrue(search.isFinishing());
        assertTrue(pick.isFinishing());
        assertEquals("@晚风 ", ((EditText) hall.findViewById(R.id.editTextMessage)).getText().toString());
    }
}
