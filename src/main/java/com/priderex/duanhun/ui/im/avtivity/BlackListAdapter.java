/*
 * Shows the user's block list as swipeable rows and removes a user from it when the revealed
 * remove button is tapped. setNewData hands the adapter the list, and each row is built in code as
 * a SwipeDeleteLayout wrapped in BlackListViewHolder. A touch on one row's content slides every
 * other visible row closed. A tap on remove drops the user from the shared list and updates the
 * RecyclerView at once. It then asks BlackListRepository to unblock the account and shows a toast
 * with the outcome.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {

    /**
     * Lets onTouch walk the rows currently on screen to close them.
     */
    private RecyclerView recyclerView;
    /**
     * The caller's list itself, since setNewData keeps the reference. Removals in onClick
     * therefore change that list as well.
     */
    private List<NimUserInfo> users;

    BlackListAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // A null list, before setNewData is called, counts as zero rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof BlackListViewHolder) {
            ((BlackListViewHolder) viewHolder).bind(users.get(i));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The holder looks up iv_avatar, rl_content, tv_name and tv_remove inside this layout.
        return new BlackListViewHolder(new SwipeDeleteLayout(viewGroup.getContext()));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the start of a gesture closes other rows, so rows are not reset on every move event
        // of a drag.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof BlackListViewHolder) {
                    BlackListViewHolder viewHolder = (BlackListViewHolder) holder;
                    // Skips the row being touched so its own swipe is not undone.
                    if (viewHolder.contentLayout != view) {
                        viewHolder.slideBack();
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still receives the rest
        // of the gesture.
        return false;
    }

    class BlackListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView avatarView;
        private RelativeLayout contentLayout;
        private TextView removeView;
        private TextView nameView;
        private NimUserInfo user;

        BlackListViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            contentLayout = itemView.findViewById(R.id.rl_content);
            // The adapter is the touch listener for every row, which is how one row's touch
            // reaches all the others.
            contentLayout.setOnTouchListener(BlackListAdapter.this);
            nameView = itemView.findViewById(R.id.tv_name);
            removeView = itemView.findViewById(R.id.tv_remove);
            removeView.setOnClickListener(this);
        }

        void slideBack() {
            contentLayout.animate()
                    .setDuration(70L)
                    .translationX(0f)
                    .start();
        }

        void bind(NimUserInfo user) {
            this.user = user;
            ImageLoader.loadAvatarOrCover(itemView.getContext(), user.getAvatar(), avatarView, true);
            nameView.setText(user.getName());
            // Holders are recycled, so a row left swiped open for one user would otherwise show up
            // open for another.
            contentLayout.setTranslationX(0);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_remove) {
                // Acts only when the content has moved left by at least the button's width. With a
                // 120 px button, a translation of -60 returns here, while -120 goes on.
                if (contentLayout.getTranslationX() > -removeView.getWidth()) {
                    return;
                }

                if (ListUtils.isEmpty(users)) {
                    return;
                }

                // The row is removed locally before the server answers. A user not found in the
                // list, by equals, does nothing.
                if (users.remove(user)) {
                    String uid = user.getAccount();
                    Log.i("BlackListAdapter", "removeFromBlackList uid: " + uid);
                    // getAdapterPosition is read before the list change is reported, so it still
                    // gives the removed row's old position.
                    notifyItemRemoved(getAdapterPosition());
                    BlackListRepository.getInstance().removeFromBlackList2(uid)
                            .subscribe((isSuccess, throwable) -> onRemoveResult(uid, isSuccess, throwable));
                }
            }
        }

        private void onRemoveResult(String uid, Boolean isSuccess, Throwable throwable) throws Exception {
            // Only the throwable decides the toast. isSuccess is never read, so a completed call
            // always shows the success text.
            if (throwable != null) {
                Toast.makeText(itemView.getContext(), "移除黑名单失败", Toast.LENGTH_SHORT).show();
                Log.e("BlackListAdapter", "removeFromBlackList fail uid: " + uid);
            } else {
                Toast.makeText(itemView.getContext(), "移除黑名单成功", Toast.LENGTH_SHORT).show();
                Log.i("BlackListAdapter", "removeFromBlackList success uid: " + uid);
            }
        }
    }

    /**
     * Replaces the list and redraws every row. Any rows left swiped open are closed again by bind.
     */
    public void setNewData(List<NimUserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }
}
