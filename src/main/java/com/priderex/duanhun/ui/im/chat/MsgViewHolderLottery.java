/*
 * Shows a fixed lottery chat bubble whose text comes from the layout. A tap opens the lottery
 * activity page in the in-app web view.
 */
package com.priderex.duanhun.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderLottery extends MsgViewHolderBase implements View.OnClickListener{

    private TextView content;

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        content = findViewById(R.id.content);
        // The listener is set once when the view is inflated, because the action does not depend
        // on which message is bound.
        content.setOnClickListener(this);
    }

    /**
     * Nothing from the message is shown, so binding has nothing to do.
     */
    @Override
    protected void bindContentView() {
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lottery;
    }


    @Override
    public void onClick(View view) {
        CommonWebViewActivity.start(context, UriProvider.getLotteryActivityPage());
    }
}
