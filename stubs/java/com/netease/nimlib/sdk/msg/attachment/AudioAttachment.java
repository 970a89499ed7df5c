// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): a recorded voice clip and its length in ms.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAttachment extends FileAttachment {
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected void save(JSONObject json) throws JSONException {
        super.save(json);
        json.put("dur", duration);
    }
}
