/*
 * Shows MagicInfo items in a RecyclerView, each with an icon, a name and a price text whose amount
 * is colored. The adapter keeps one selected position. A click calls the listener if one is set,
 * records the row as selected and redraws every row, so only that row shows the selected
 * background. Each row's background depends on whether it is selected and on themeType.
 * getSelectedMagic lets the caller read the current choice.
 */
package com.priderex.duanhun.report.magic;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;
import java.util.Locale;

public class MagicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MagicInfo> magicList;
    private OnItemClickListener listener;

    /**
     * Starts at 0, so the first item counts as selected until a click changes it; bind and
     * getSelectedMagic both read this value.
     */
    private int selectedPosition;

    /**
     * A value of 1 picks the black background drawables and any other value picks the white ones.
     * It is read again on every bind.
     */
    public int themeType;

    public MagicAdapter(Context context, List<MagicInfo> data, int themeType) {
        this.magicList = data;
        this.context = context;
        this.themeType = themeType;
    }

    public MagicInfo getSelectedMagic() {
        // Returns null for a null or empty list, or when the stored position is past the end, e.g.
        // position 4 after the list shrinks from 5 items to 3.
        if(!ListUtils.isEmpty(magicList) && selectedPosition < magicList.size()) {
            return magicList.get(selectedPosition);
        }

        return null;
    }


    @Override
    public int getItemCount() {
        return magicList == null ? 0 : magicList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows get the magic type as their view type, so RecyclerView pools holders per type even
        // though onCreateViewHolder inflates the same layout for all of them.
        return magicList.get(position).getMagicType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MagicViewHolder) {
            ((MagicViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_magic, parent, false);
        return new MagicViewHolder(view, viewType);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    class MagicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View layoutItem;
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvGold;
        private MagicInfo magicInfo;
        int position;

        MagicViewHolder(View itemView, int viewType) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_gift_item);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_magic_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_magic_name);
            tvGold = (TextView) itemView.findViewById(R.id.tv_magic_gold);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {

            // The bound position is kept so that onClick reports the row this holder currently
            // shows.
            this.position = position;
            magicInfo = magicList.get(position);
            GlideApp.with(ivIcon.getContext().getApplicationContext())
                    .load(magicInfo.getIcon())
                    .into(ivIcon);
            tvName.setText(magicInfo.getName());
            // The default text is the price followed by the currency word. Type 1 replaces it with
            // a formatted string resource that takes the price as text.
            String vale = magicInfo.getPrice() + "金币";
            if(magicInfo.getMagicType() == 1) {
                 vale = String.format(Locale.getDefault(), context.getString(R.string.format_monster_hunting_magic_value), String.valueOf(magicInfo.getPrice()));
            }
            // Highlight the amount, i.e. everything before the currency character
            int indexOf = vale.indexOf("金");
            SpannableString text = new SpannableString(vale);
            // For example, "120金币" gives indexOf 3, so characters 0 to 2, the digits "120", are
            // colored.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#6C62F5")), 0, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGold.setText(text);
            // The name view and the row both carry the selection state; the row's state then
            // chooses one of the four backgrounds below.
            tvName.setSelected(selectedPosition == position);
            itemView.setSelected(position == selectedPosition);
            if (itemView.isSelected()) {
                if (themeType == 1){
                    layoutItem.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_black_selected);
                } else {
                    layoutItem.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_white_selected);
                }
            } else {
                if (themeType == 1){
                    layoutItem.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_black_normal);
                } else {
                    layoutItem.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_white_normal);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
            // The selection is updated only after the listener returns, so getSelectedMagic called
            // inside the listener still returns the previous item.
            selectedPosition = position;
            // A full refresh rebinds every row, which is what clears the highlight from the
            // previously selected row.
            notifyDataSetChanged();
        }
    }
}
