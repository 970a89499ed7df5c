package com.priderex.duanhun.decoration.view;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import org.junit.Test;

/** Job 113: a headwear picked in the store is given to a friend chosen in the friend picker. */
public class Job113GiveDecorationTest extends AppTestCase {

    @Test
    public void givesAHeadwearToAFriend() {
        loginAs(10001);
        HeadWearInfo headwear = new HeadWearInfo();
        headwear.setHeadwearId(1);
        headwear.setName("星光头饰");
        headwear.setPrice(300);
        headwear.setDays(7);
        SelectFriendActivity picker = start(SelectFriendActivity.class,
                new Intent().putExtra("isCar", 1).putExtra("wearInfo", headwear));

        picker.showAvatarOrGift("10006", "", "阿杰"); // what a tap on the friend 阿杰 does
        assertTrue(DecorationTests.dialogText(R.id.message).startsWith("您将赠送给阿杰“星光头饰”"));
        DecorationTests.confirmLatestDialog();
        waitUntil("given", () -> "赠送成功".equals(DecorationTests.dialogText(R.id.tv_msg)));
    }
}
