/*
 * Binds each SearchRoomInfo into the attention-list row layout: nick, signature with a default,
 * avatar, gender, age and tags. Which buttons appear and what a tap does depend on sendMode and on
 * the row's room fields. In send mode the row itself does nothing, and only the send button passes
 * the row to the listener.
 */
package com.priderex.duanhun.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.widget.TagsView;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;

import java.util.List;

/**
 * Search results, one user a row. A tap enters the user's own room when it is open, else shows the
 * user's profile; "find him" enters the room the user is in now. In send mode only the send button
 * acts, and it reports the row to the OnItemClickListener.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private final Context context;
    /**
     * This may be null, in which case the adapter shows no rows.
     */
    private List<SearchRoomInfo> data;
    private boolean sendMode;
    private OnItemClickListener onItemClickListener;

    public SearchAdapter(Context context, List<SearchRoomInfo> data) {
        this.context = context;
        this.data = data;
    }

    /** Replaces the rows; the caller notifies the change. */
    public void setData(List<SearchRoomInfo> data) {
        this.data = data;
    }

    public void setSendMode(boolean sendMode) {
        this.sendMode = sendMode;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attention_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Click listeners are reassigned on every bind because holders are recycled, so each
        // lambda captures the row now shown rather than the one bound earlier.
        SearchRoomInfo info = data.get(position);
        holder.nick.setText(info.getNick());
        // An empty or null signature shows a fixed default text.
        holder.desc.setText(TextUtils.isEmpty(info.getUserDesc()) ? "这个人很懒，还没有签名..." : info.getUserDesc());
        ImageLoader.loadAvatar(context, info.getAvatar(), holder.avatar);
        holder.tags.setGenderAndBirthTime(info.getGender(), info.getBirth())
                .setOfficial(info.getDefUser() == 2)
                .setNewUser(info.isNewUser())
                .setTags(info.getUserTagList());
        // The online marker is always hidden in search results.
        holder.online.setVisibility(View.GONE);
        // "Find him" shows only outside send mode and only when onRoomUid is positive; onRoomUid
        // is the room the user is in now, which may not be their own room.
        holder.findHim.setVisibility(!sendMode && info.getOnRoomUid() > 0 ? View.VISIBLE : View.GONE);
        holder.send.setVisibility(sendMode ? View.VISIBLE : View.GONE);
        holder.findHim.setOnClickListener(v -> AVRoomActivity.launchWithUid(context, info.getOnRoomUid()));
        holder.send.setOnClickListener(v -> {
            // Without a listener the send button does nothing.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(info);
            }
        });
        holder.row.setOnClickListener(v -> onRowClick(info));
    }

    private void onRowClick(SearchRoomInfo info) {
        if (sendMode) {
            return;
        }
        // A valid row enters the user's own room by their uid; otherwise the user's profile opens.
        if (info.isValid()) {
            AVRoomActivity.launchWithUid(context, info.getUid());
        } else {
            AppNavigator.showUserProfile(context, info.getUid());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(SearchRoomInfo roomInfo);
    }

    /**
     * The holder keeps the whole item view as the row so the tap covers the entire item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final View row;
        final ImageView avatar;
        final TextView nick;
        final TextView desc;
        final TagsView tags;
        final View online;
        final View findHim;
        final View send;

        ViewHolder(View itemView) {
            super(itemView);
            row = itemView;
            avatar = itemView.findViewById(R.id.imageView);
            nick = itemView.findViewById(R.id.tv_userName);
            desc = itemView.findViewById(R.id.tv_user_desc);
            tags = itemView.findViewById(R.id.tags_view);
            online = itemView.findViewById(R.id.online);
            findHim = itemView.findViewById(R.id.find_him_layout);
            send = itemView.findViewById(R.id.tv_send);
        }
    }
}
