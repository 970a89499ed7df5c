/*
 * Binds a list of gift entries to RecyclerView rows that show a name, price, image, badges and an
 * optional count, and reports row clicks with the row's index. One index is held as the selected
 * row and gets a distinct background, while every other row gets a flat color. The holder keeps
 * the index it was last bound to, which onBindViewHolder sets, so a click passes that index to the
 * listener registered through setOnGiftClickListener.
 */
package com.priderex.duanhun.gift;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.util.List;
import java.util.Locale;

public class GiftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GiftInfo> gifts;
    private OnGiftClickListener listener;
    /**
     * Starts at 0, so the first row is drawn as selected until the caller sets another index.
     */
    private int selectedPosition = 0;
    /**
     * Background for rows that are not selected; a change reaches a row only when that row is next
     * bound.
     */
    public int normalBackgroundColor = Color.parseColor("#191C26");
    private boolean showCount;

    // 2 uses list_item_gift, any other value the black layout
    public int layoutStyle;

    GiftListAdapter(Context context, List<GiftInfo> gifts, int layoutStyle) {
        this.gifts = gifts;
        this.context = context;
        this.layoutStyle = layoutStyle;
    }

    public List<GiftInfo> getGifts() {
        return gifts;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Replaces the list and rebinds every row; a null list gives zero rows.
     */
    public void setGifts(List<GiftInfo> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public void setShowCount(boolean show) {
        this.showCount = show;
    }

    /**
     * Only stores the index; rows show the new selection after they are rebound, for example by
     * setGifts or a notify call.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GiftViewHolder giftViewHolder = (GiftViewHolder) viewHolder;
        GiftInfo giftInfo = gifts.get(i);
        giftViewHolder.giftName.setText(giftInfo.getGiftName());
        // A gold price of 100 gives the text 100金币.
        String priceText = String.format(Locale.CHINA, "%d金币", giftInfo.getGoldPrice());
        priceText.indexOf("金");
        SpannableString s = new SpannableString(priceText);

        giftViewHolder.giftGold.setText(s);
        // Saves the bound index in the holder so that a later click reports this row.
        giftViewHolder.setPosition(i);
        ImageLoader.loadImageNoAnimation(BasicConfig.INSTANCE.getAppContext(),
                giftInfo.getGiftUrl(), giftViewHolder.giftImage);
        // Checked on each bind, so a row reused for another position picks up the right
        // background.
        boolean isSelected = i == selectedPosition;
        giftViewHolder.itemView.setSelected(isSelected);

        if (isSelected) {
            giftViewHolder.itemContainer.setBackgroundResource(R.drawable.shape_gift_dialog_item_bg_black_selected);
        } else {
            giftViewHolder.itemContainer.setBackgroundColor(normalBackgroundColor);
        }

        giftViewHolder.effectIcon.setVisibility(giftInfo.isHasEffect() ? View.VISIBLE : View.GONE);
        giftViewHolder.limitTimeIcon.setVisibility(giftInfo.isHasTimeLimit() ? View.VISIBLE : View.GONE);
        giftViewHolder.newIcon.setVisibility(giftInfo.isHasLatest() ? View.VISIBLE : View.GONE);

        // The text is always set, e.g. a count of 3 shows x3, but it is visible only after
        // setShowCount(true).
        giftViewHolder.countText.setText(String.format(Locale.CHINA, "x%d", giftInfo.getCount()));
        giftViewHolder.countText.setVisibility(showCount ? View.VISIBLE : View.GONE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(
                layoutStyle == 2 ? R.layout.list_item_gift : R.layout.list_item_gift_black, viewGroup, false
        );
        return new GiftViewHolder(view);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Looks up its child views once at creation and handles clicks on the whole row itself.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View layoutGiftItem;
        private ImageView giftImage;
        private TextView giftGold;
        private TextView giftName;
        private ImageView effectIcon;
        private ImageView newIcon;
        private ImageView limitTimeIcon;
        private View itemContainer;
        int position;
        private TextView countText;

        GiftViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            layoutGiftItem = itemView.findViewById(R.id.layout_gift_item);
            giftImage = (ImageView) itemView.findViewById(R.id.gift_image);
            giftGold = (TextView) itemView.findViewById(R.id.gift_gold);
            giftName = (TextView) itemView.findViewById(R.id.gift_name);
            effectIcon = (ImageView) itemView.findViewById(R.id.icon_gift_effect);
            newIcon = (ImageView) itemView.findViewById(R.id.icon_gift_new);
            limitTimeIcon = (ImageView) itemView.findViewById(R.id.icon_gift_limit_time);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            itemContainer = itemView.findViewById(R.id.rl_gift_item);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Passes the clicked view and the last bound index; clicks are dropped while no listener
         * is set.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onGiftClick(view, position);
            }
        }
    }

    public interface OnGiftClickListener {
        void onGiftClick(View v, int position);
    }
}
