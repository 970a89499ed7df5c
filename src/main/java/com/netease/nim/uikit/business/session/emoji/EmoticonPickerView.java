/*
 * Builds, on the first show, a grid of every emoji tag from EmojiManager followed by the delete
 * key, drawing each tag's emoji character as text. show stores the listener, builds the grid once
 * and makes the view visible. A tap reads the key at that position and passes it to whichever
 * listener show last set. setWithSticker stores its flag, but the flag does not change what the
 * grid holds.
 */
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji keyboard: a grid of the UIKit's emoji and a delete key; a tap hands the emoji's tag (or
 * "/DEL") to the listener given to show. The fork has no sticker sets, so the sticker setting
 * adds no tabs.
 */
public class EmoticonPickerView extends LinearLayout {

    /**
     * With the 40 tags plus the delete key this gives 41 cells: five full rows and a sixth holding
     * only the delete key.
     */
    private static final int COLUMNS = 8;

    private IEmoticonSelectedListener listener;
    private boolean withSticker;
    private GridView grid;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Whether sticker sets would be offered next to the emoji.
     */
    public void setWithSticker(boolean withSticker) {
        this.withSticker = withSticker;
    }

    /**
     * Shows the picker, reporting picks to the listener.
     */
    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        // The grid is built once; later calls only replace the listener, which the click handler
        // reads at tap time.
        if (grid == null) {
            buildGrid();
        }
        setVisibility(VISIBLE);
    }

    private void buildGrid() {
        // A mutable copy is needed because getTags is read-only and the delete key is appended as
        // the last cell.
        final List<String> keys = new ArrayList<>(EmojiManager.getTags());
        keys.add(EmojiManager.DELETE_KEY);
        // Each cell is 40dp tall, converted to pixels once for all cells.
        final int cellSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        grid = new GridView(getContext());
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return keys.size();
            }

            @Override
            public Object getItem(int position) {
                return keys.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only if it is a TextView. Its layout, gravity, size
                // and text are all reset because it may have shown the delete key or another
                // emoji.
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                cell.setGravity(Gravity.CENTER);
                String key = keys.get(position);
                if (EmojiManager.DELETE_KEY.equals(key)) {
                    // The delete key shows a glyph at 18sp instead of an emoji at 24sp.
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    cell.setText("\u232B");
                } else {
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    cell.setText(EmojiManager.getChar(key));
                }
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Taps are dropped while no listener is set.
            if (listener != null) {
                listener.onEmojiSelected(keys.get(position));
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
