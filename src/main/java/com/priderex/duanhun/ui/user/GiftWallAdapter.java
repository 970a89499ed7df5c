/*
 * Renders a user's gift wall as a RecyclerView grid that can be collapsed to its first eight
 * cells. setGifts supplies the list and rebinds everything, and getItemCount caps the count at 8
 * while expanded is false. onBindViewHolder turns index 7 or sentinel items into a drop toggle,
 * and a tap on that toggle flips expanded through onClick. Each holder keeps the gift it last
 * bound, and a tap on a cell reports that gift to the OnGiftClickListener.
 */
package com.priderex.duanhun.ui.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftViewHolder> implements View.OnClickListener {

    /**
     * Null until setGifts runs, and getItemCount then returns 0, so no bind reads it.
     */
    private List<GiftWallInfo> gifts;
    private OnGiftClickListener listener;
    private boolean expanded = false;
    private Context context;

    public GiftWallAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(GiftWallAdapter.GiftViewHolder holder, int position) {
        GiftWallInfo giftWallInfo = gifts.get(position);
        // A gift id of -9999 binds the cell as a toggle only. The arrow is turned 180 degrees when
        // expanded and 0 when collapsed.
        if (giftWallInfo.getGiftId() == -9999) {
            holder.giftGroup.setVisibility(View.GONE);
            holder.dropIcon.setVisibility(View.VISIBLE);
            holder.dropIcon.setRotation(expanded ? 180.0f : 0.0f);
            holder.dropIcon.setEnabled(true);
            holder.dropIcon.setOnClickListener(this);
            // Holders are recycled, so clearing gift stops a toggle cell from reporting the gift
            // it held in an earlier bind.
            holder.gift = null;
        } else if (giftWallInfo.getGiftId() == -9998) {
            holder.giftGroup.setVisibility(View.GONE);
            holder.dropIcon.setVisibility(View.GONE);
            holder.dropIcon.setEnabled(false);
            holder.gift = null;
        } else {
            holder.name.setText(giftWallInfo.getGiftName());
            // Appending an empty string turns the count into text, because setText with a bare int
            // would look it up as a string resource id.
            holder.count.setText(giftWallInfo.getReciveCount() + "");
            holder.gift = giftWallInfo;

            // While collapsed with more than 8 gifts, the cell at index 7 shows the toggle instead
            // of its gift, so 9 gifts show 7 gifts plus the toggle. holder.gift stays set, so a
            // click on the cell still reports this gift.
            if (position == 7 && !expanded && gifts.size() > 8) {
                holder.giftGroup.setVisibility(View.GONE);
                holder.dropIcon.setVisibility(View.VISIBLE);
                holder.dropIcon.setRotation(expanded ? 180.0f : 0.0f);
                holder.dropIcon.setEnabled(true);
                holder.dropIcon.setOnClickListener(this);
            } else {
                // Every branch sets both visibilities, because a recycled holder may arrive with
                // the toggle showing.
                holder.giftGroup.setVisibility(View.VISIBLE);
                holder.dropIcon.setVisibility(View.GONE);
                holder.dropIcon.setEnabled(false);
                ImageLoader.loadImageNoAnimation(context, giftWallInfo.getPicUrl(), holder.image);
            }
        }
    }

    @Override
    public GiftWallAdapter.GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_gift_wall_info, parent, false);
        return new GiftWallAdapter.GiftViewHolder(view);
    }

    public void setGifts(List<GiftWallInfo> gifts) {
        this.gifts = gifts == null ? new ArrayList<GiftWallInfo>() : gifts;
        this.notifyDataSetChanged();
    }

    public void setListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 12 gifts give 8 cells while collapsed, with index 7 as the toggle, and all 12
        // once expanded. Exactly 8 gifts are never cut.
        if (gifts == null) return 0;
        int size = gifts.size();
        if (size > 8 && !expanded) {
            return 8;
        }
        return size;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_drop) {
            // Flipping the flag and rebinding everything changes getItemCount and each arrow's
            // rotation together.
            expanded = !expanded;
            notifyDataSetChanged();
        }
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout giftGroup;
        private ImageView image;
        private ImageView dropIcon;
        private TextView name;
        private TextView count;
        private GiftWallInfo gift;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftGroup = (LinearLayout) itemView.findViewById(R.id.ll_gift_group);
            image = (ImageView) itemView.findViewById(R.id.gift_img);
            name = (TextView) itemView.findViewById(R.id.gift_name);
            count = (TextView) itemView.findViewById(R.id.gift_num);
            dropIcon = (ImageView) itemView.findViewById(R.id.iv_drop);

            // A tap on the whole cell goes to onItemClicked, while the drop icon gets its own
            // listener in onBindViewHolder.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            // gift is null for sentinel cells, so those taps are ignored, and so is every tap
            // while no listener is set.
            if (listener != null && gift != null) {
                listener.onGiftClick(gift);
            }
        }
    }

    public interface OnGiftClickListener {

        void onGiftClick(GiftWallInfo gift);
    }
}
