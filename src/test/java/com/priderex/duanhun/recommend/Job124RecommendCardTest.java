/*
 * Opens the recommendation-card screen with a card built in the test. It waits for the hint to
 * report the chosen hour's free slots, then submits. The screen must toast success, set RESULT_OK
 * and finish.
 */
package com.priderex.duanhun.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.recommend.RecommendCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 124: use a recommendation card: the screen shows the free slots of the chosen hour and
 * spends one card on it.
 */
public class Job124RecommendCardTest extends AppTestCase {

    @Test
    public void aCardIsSpentOnTheNextHour() {
        loginAs(10001);
        // The card is passed whole through the intent extra "recommend_card", so its fields are
        // set here with a count of 2 and status 1.
        RecommendCard card = new RecommendCard();
        card.setCardName("推荐卡");
        card.setCount(2);
        card.setDays(7);
        card.setStatus(1);
        card.setValidStartTime(0);
        card.setValidEndTime(4102444800000L);
        UseRecommendCardActivity activity = start(UseRecommendCardActivity.class, new Intent().putExtra("recommend_card", card));

        TextView hint = activity.findViewById(R.id.tv_hint);
        // The hint is compared in full, so the text and the number of free slots, 5, must both
        // match.
        waitUntil("free slots shown", () -> hint.getText().toString().equals("温馨提示：此时间段还剩余5个推荐位"));

        activity.findViewById(R.id.stv_commit).performClick();
        waitUntil("card used", () -> "使用推荐卡成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The result is set before the screen finishes, so callers can read RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        waitUntil("screen closes", activity::isFinishing);
    }
}
