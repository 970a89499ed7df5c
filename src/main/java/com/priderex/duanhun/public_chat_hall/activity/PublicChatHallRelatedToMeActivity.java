/*
 * Titled screen that holds one PublicChatHallMessageTabsFragment in fl_container; start opens it
 * from any Context.
 */
package com.priderex.duanhun.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.minebex.xinyue.R;
import com.priderex.duanhun.chathall.fragment.PublicChatHallMessageTabsFragment;
import com.priderex.duanhun.base.BaseActivity;

/**
 * 与我相关
 */
public class PublicChatHallRelatedToMeActivity extends BaseActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallRelatedToMeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_chat_hall_related_to_me);
        // init follows setContentView because the title bar and the container are in that layout.
        init();
    }

    protected void init() {
        initTitleBar("与我相关");
        // The tag check skips the add when the fragment was restored along with the activity, so
        // recreation does not stack a second copy; commitAllowingStateLoss avoids an exception if
        // state was already saved.
        if (getSupportFragmentManager().findFragmentByTag(PublicChatHallMessageTabsFragment.class.getSimpleName()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, PublicChatHallMessageTabsFragment.newInstance(), PublicChatHallMessageTabsFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }


}
