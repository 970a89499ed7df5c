package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.File;

/**
 * A picture message: the local file when there is one, else the picture's url.
 */
public class MsgViewHolderPicture extends MsgViewHolderBase {

    private ImageView thumbnail;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment == null ? null : attachment.getPath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            GlideApp.with(context.getApplicationContext()).load(new File(path)).into(thumbnail);
        } else if (attachment != null && !TextUtils.isEmpty(attachment.getUrl())) {
            GlideApp.with(context.getApplicationContext()).load(attachment.getUrl()).into(thumbnail);
        } else {
            thumbnail.setImageDrawable(null);
        }
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
