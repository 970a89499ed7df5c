// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): a picture carried by a message (a file, with
// its pixel size when it can be read).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment extends FileAttachment {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    protected void save(JSONObject json) throws JSONException {
        super.save(json);
        json.put("w", width);
        json.put("h", height);
    }
}
