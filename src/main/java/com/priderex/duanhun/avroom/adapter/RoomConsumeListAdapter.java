/*
 * Renders the rows of a room contribution list: nick, gender icon, avatar, a gold amount shortened
 * for large values, and a rank badge. Drawables and colours are resolved once in the constructor
 * from the given context and then reused for every row. The rank shown comes from the row's layout
 * position, not from any field of the item.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.room.bean.RoomContributeUserInfo;

import java.math.BigDecimal;

public class RoomConsumeListAdapter extends BaseQuickAdapter<RoomContributeUserInfo, BaseViewHolder> {

    private static final String TAG = "RoomConsumeListAdapter";

    private Drawable maleDrawable;

    private Drawable femaleDrawable;

    private int whiteColor;

    private int darkColor;

    private int pinkColor;

    private int yellowColor;

    private int blueColor;

    private String contributionLabel;

    private boolean showAuctionNumber;

    public RoomConsumeListAdapter(Context context) {
        super(R.layout.list_item_room_consume);
        // Loaded once here and shared by every row, so a bind does no resource lookups for these
        // icons.
        maleDrawable = context.getResources().getDrawable(R.drawable.icon_man);
        femaleDrawable = context.getResources().getDrawable(R.drawable.icon_female);
        whiteColor = ContextCompat.getColor(context, R.color.white);
        darkColor = ContextCompat.getColor(context, R.color.color_1A1A1A);
        pinkColor = ContextCompat.getColor(context, R.color.pink_ff4362);
        yellowColor = ContextCompat.getColor(context, R.color.color_ffc107);
        blueColor = ContextCompat.getColor(context, R.color.color_339cfe);
        contributionLabel = context.getString(R.string.contribution_value);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomContributeUserInfo item) {
        if (item == null) {
            return;
        }
        Log.i(TAG, "convert: " + item);
        helper.setText(R.id.nick, item.getNick())
                .setImageDrawable(R.id.gender, item.getGender() == 1 ? maleDrawable : femaleDrawable);

        TextView goldAmount = helper.getView(R.id.coin_text);
        long amount = item.getGoldAmount();
        // Amounts of 10000 or more are shown in units of 万 (ten thousand), rounded down to two
        // decimals. For example, 123456 becomes 12.34 and shows "12.34万", and 50000 becomes 5.00,
        // whose double prints as "5.0万".
        if(amount >= 10000) {
            BigDecimal decimal = new BigDecimal(amount);
            decimal = decimal.divide(new BigDecimal("10000"), 2, BigDecimal.ROUND_FLOOR);
            goldAmount.setText(decimal.doubleValue() + "万");
        } else {
            // Below 10000 the raw amount is shown unchanged.
            goldAmount.setText(String.valueOf(item.getGoldAmount()));
        }

        TextView nickName = helper.getView(R.id.nick);
        ImageView avatar = helper.getView(R.id.avatar);
        ImageLoader.loadAvatarOrCover(mContext, item.getAvatar(), avatar, true);

        TextView listNumText = helper.getView(R.id.auction_number_text);
        // The position is zero-based. Positions 0, 1 and 2 get the first, second and third badge
        // images. Any later position shows position + 1 as text, so position 3 shows "4".
        int currentPosition = helper.getLayoutPosition();
        ImageView listNumImage = helper.getView(R.id.auction_number_image);
        if(currentPosition <= 2) {
            listNumImage.setVisibility(View.VISIBLE);
            listNumText.setVisibility(View.GONE);
            if(currentPosition == 0) {
                listNumImage.setImageResource(R.drawable.list_number_background_first);
            } else if(currentPosition == 1) {
                listNumImage.setImageResource(R.drawable.list_number_background_second);
            } else {
                listNumImage.setImageResource(R.drawable.list_number_background_third);
            }
        } else {
            listNumImage.setVisibility(View.GONE);
            listNumText.setVisibility(View.VISIBLE);
            // The text colour is set on every bind, so a recycled row always ends up white.
            listNumText.setTextColor(Color.WHITE);
            listNumText.setText(String.valueOf(currentPosition + 1));
        }
    }

    public void setShowAuctionNumber(boolean showAuctionNumber) {
        this.showAuctionNumber = showAuctionNumber;
    }
}
