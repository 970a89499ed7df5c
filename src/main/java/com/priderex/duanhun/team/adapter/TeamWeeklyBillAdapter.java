/*
 * Lists a team's transaction records for the weekly bill. Each row shows the avatar, nick, source,
 * amount and timestamp. The amount is formatted with MoneyFormat and followed by the current
 * family's money name. Tapping the avatar opens UserInfoDialog for that record's uid. The context
 * passed in serves both for Glide and as the activity that hosts the dialog.
 */
package com.priderex.duanhun.team.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.UserInfoDialog;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.team.bean.TeamTransactionRecordInfo;
import com.priderex.xchat_android_library.utils.MoneyFormat;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeamWeeklyBillAdapter extends BaseAdapter<TeamTransactionRecordInfo> {

    private Context context;

    public TeamWeeklyBillAdapter(Context context) {
        this(R.layout.item_team_weekly_bill_transcation_record, 27, context);
    }

    public TeamWeeklyBillAdapter(int layoutResId, int variableId, Context context) {
        super(layoutResId, variableId);
        this.context = context;
    }

    /**
     * Formats the month, day and 24-hour time with no year; new Date treats info.getTime() as
     * epoch milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");

    private void showUserInfo(TeamTransactionRecordInfo info, View v) {
        // Requires the adapter's context to be a FragmentActivity, since the dialog needs its
        // support fragment manager; any other context makes this cast throw ClassCastException.
        FragmentActivity activity = (FragmentActivity) context;
        UserInfoDialog dialog = new UserInfoDialog(context, info.getUid(),null);
        dialog.show(activity.getSupportFragmentManager(), "UserInfoDialog");
    }

    @Override
    protected void convert(BindingViewHolder holder, TeamTransactionRecordInfo info) {
        if(info == null){
            return;
        }
        ImageView avatarImg = (CircleImageView) holder.getView(R.id.civ_img);
        TextView nickTv = holder.getView(R.id.tv_nick);
        TextView fromTv = holder.getView(R.id.tv_from);
        TextView dataTv = holder.getView(R.id.tv_data);
        TextView timeTv = holder.getView(R.id.tv_time);

        GlideApp.with(context).load(info.getAvatar()).
                placeholder(R.drawable.default_avatar).
                dontAnimate()
                .into(avatarImg);
        avatarImg.setOnClickListener(v -> showUserInfo(info, v));
        nickTv.setText(info.getNick());
        fromTv.setText(info.getSource());
        dataTv.setText(MoneyFormat.format(info.getAmount()) + FamilyModel.Instance().getMyFamily().getMoneyName());
        timeTv.setText(dateFormat.format(new Date(info.getTime())));

        // The flag is false only for the last row: with three records, rows 0 and 1 pass true and
        // row 2 passes false.
        holder.setGone(R.id.diver, !(mData!=null && mData.size()>0 &&mData.indexOf(info) == mData.size() - 1));
    }
}
