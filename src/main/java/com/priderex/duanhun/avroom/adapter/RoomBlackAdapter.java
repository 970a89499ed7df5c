/*
 * Shows a data-bound list of users, each row with a remove button that hands that row's user to an
 * optional OnRemoveListener. The base class binds each item through the layout and variable id
 * given to the constructor; this class only adds the click handling.
 */
package com.priderex.duanhun.avroom.adapter;

import android.view.View;

import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.databinding.RoomBlackItemBinding;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public class RoomBlackAdapter extends BaseAdapter<UserInfo> {


    private OnRemoveListener listener;

    public RoomBlackAdapter(int layout, int variableId) {
        super(layout, variableId);
    }

    @Override
    protected void convert(BindingViewHolder helper, final UserInfo item) {
        // The base class binds the item first. The binding is then cast, so the layout passed in
        // must generate RoomBlackItemBinding.
        super.convert(helper, item);
        RoomBlackItemBinding binding = (RoomBlackItemBinding) helper.getBinding();
        binding.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so one set after binding still gets
                // clicks. With no listener set, the click does nothing.
                if (listener != null) listener.onRemove(item);
            }
        });
    }

    public interface OnRemoveListener {
        void onRemove(UserInfo userInfo);
    }

    public void setListener(OnRemoveListener listener) {
        this.listener = listener;
    }
}
