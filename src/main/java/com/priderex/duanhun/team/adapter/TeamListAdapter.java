/*
 * Binds TeamInfo items into team list rows. The base adapter applies data binding first, then
 * convert loads the team icon and name and registers the container view for the adapter's
 * child-click callback.
 */
package com.priderex.duanhun.team.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.team.bean.TeamInfo;

public class TeamListAdapter extends BaseAdapter<TeamInfo> {

    private Context context;

    public TeamListAdapter(Context context) {
        // Default layout with its binding variable id; the context is kept for image loading in
        // convert.
        this(R.layout.item_team_list, 24, context);
    }

    public TeamListAdapter(int layoutResId, int variableId, Context context) {
        super(layoutResId, variableId);
        this.context = context;
    }

    @Override
    protected void convert(BindingViewHolder holder, TeamInfo info) {
        super.convert(holder, info);
        ImageView avatarImg = holder.getView(R.id.iv_avatar);
        TextView nameTv = holder.getView(R.id.tv_team_name);
        holder.addOnClickListener(R.id.ll_container);

        ImageLoader.loadAvatarOrCover(context, info.getIcon(), avatarImg, true);
        nameTv.setText(info.getName());
    }

    private int selectedPosition = 0;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
