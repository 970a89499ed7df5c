/*
 * Shows local songs in a RecyclerView, one row each with name, artists, duration and a checkable
 * add button, and tracks which rows the user has picked. setMusicList stores the list and counts
 * songs already in the player list; clicks on the add button then add or remove songs in
 * selectedItems and report to the SelectionListener whether selection plus that count covers every
 * song. setSelectionMode empties the selection and rebinds all rows, so its flag changes both the
 * check marks and what getCurrentList returns.
 */
package com.priderex.duanhun.audio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.TimeUtils;
import com.netease.nim.uikit.common.ui.imageview.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.LocalMusicViewHolder>
        implements View.OnClickListener {

    private Context context;
    private List<LocalMusicInfo> musicList;
    // Number of items already in the player list when the list was set
    private int inPlayerCount = 0;
    /**
     * Filled only by onClick and emptied only by setSelectionMode.
     */
    private List<LocalMusicInfo> selectedItems = new ArrayList<>();
    /**
     * While true, every row's add button shows as checked.
     */
    public boolean selectionMode = false;
    private SelectionListener listener;

    public interface SelectionListener {
        void onSelectionChanged(boolean isAllSelected);
    }

    public MusicListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Gives the full music list in selection mode and the picked songs otherwise.
     */
    public List<LocalMusicInfo> getCurrentList() {
        if (selectionMode)
            return musicList;
        else
            return selectedItems;
    }

    @Override
    public void onBindViewHolder(LocalMusicViewHolder holder, int position) {
        LocalMusicInfo localMusicInfo = musicList.get(position);
        holder.musicNameText.setText(localMusicInfo.getSongName());
        String timeStr = TimeUtils.formatTimeTokens(localMusicInfo.getDuration(), "min:sec");
        holder.durationText.setText(timeStr);
        // Joins artist names with commas, then drops the trailing comma, so ["A", "B"] becomes
        // "A,B".
        if (localMusicInfo.getArtistNames() != null && localMusicInfo.getArtistNames().size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < localMusicInfo.getArtistNames().size(); i++) {
                buffer.append(localMusicInfo.getArtistNames().get(i));
                buffer.append(",");
            }
            buffer.deleteCharAt(buffer.length() - 1);
            holder.artistNameText.setText(buffer.toString());
        } else {
            holder.artistNameText.setText("");
        }

        // A song already in the player list, or any song in selection mode, binds checked.
        if (localMusicInfo.isInPlayerList() || selectionMode)
            holder.addButton.setChecked(true);
        else
            holder.addButton.setChecked(false);

        // The tag carries the song so onClick can tell which row was tapped.
        holder.addButton.setTag(localMusicInfo);
        holder.addButton.setOnClickListener(this);
    }

    @Override
    public LocalMusicViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_local_music, parent, false);
        return new LocalMusicViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    /**
     * Recounts inPlayerCount from scratch on each call, leaving it at zero for a null or empty
     * list.
     */
    public void setMusicList(List<LocalMusicInfo> musicList) {
        if (!EmptyUtils.isEmpty(musicList)) {
            inPlayerCount = 0;
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).isInPlayerList())
                    inPlayerCount++;
            }
        } else
            inPlayerCount = 0;
        this.musicList = musicList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Clearing here starts each mode switch with nothing picked.
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void setOnSelectedListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        LocalMusicInfo item = (LocalMusicInfo) v.getTag();
        // Reads the checked state as bound: an unchecked button adds the song, a checked one
        // removes it.
        if (!((CheckableImageView) v).isChecked())
            selectedItems.add(item);
        else
            selectedItems.remove(item);

        // All are counted as selected when picks plus songs already in the player list reach the
        // list size, for example 7 picked + 3 in player = 10 songs.
        if (selectedItems.size() + inPlayerCount == musicList.size()) {
            if (listener != null)
                listener.onSelectionChanged(true);
        } else {
            if (listener != null)
                listener.onSelectionChanged(false);
        }
    }


    static class LocalMusicViewHolder extends RecyclerView.ViewHolder {
        TextView musicNameText;
        TextView artistNameText;
        TextView durationText;
        CheckableImageView addButton;

        public LocalMusicViewHolder(View view) {
            super(view);
            addButton = (CheckableImageView) view.findViewById(R.id.add_btn);
            musicNameText = (TextView) view.findViewById(R.id.music_name);
            artistNameText = (TextView) view.findViewById(R.id.artist_name);
            durationText = (TextView) view.findViewById(R.id.duration);
        }
    }
}
