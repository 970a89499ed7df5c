/*
 * A menu screen for family management with two entries, one for leave requests and one for team
 * leaders. Its entry methods are public and take a View, which is the shape Android requires for
 * handlers named in a layout's android:onClick.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.family.presenter.FamilyManagePresenter;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.CreatePresenter;

@CreatePresenter(FamilyManagePresenter.class)
public class FamilyManageActivity extends BaseMvpActivity implements BaseView {

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyManageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the leave list without a group id, so it runs in family mode.
     */
    public void entryLeaveFamily(View view) {
        // 家族离开管理
        FamilyLeaveListActivity.startFamilyLeaveList(this);
    }

    public void entryTeamLeaderList(View view) {
        FamilyTeamLeaderListActivity.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manage_activty);
        initTitleBar(getString(R.string.family_manage_title));
    }
}
