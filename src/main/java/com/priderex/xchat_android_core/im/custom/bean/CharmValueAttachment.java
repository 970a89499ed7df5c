/*
 * Holds a charm-value update message: a server sync time and a list of CharmValueInfo entries.
 * packData writes them under the keys currentTime and giftValueVos, and parseData reads them back
 * from the same keys. The setters fill the fields before packing.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.room.bean.CharmValueInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CharmValueAttachment extends CustomAttachment {

    private List<CharmValueInfo> giftValues;
    /**
     * 服务器时间
     */
    private long syncTime;

    public CharmValueAttachment(int first, int second) {
        super(first, second);
    }

    public List<CharmValueInfo> getGiftValues() {
        return giftValues;
    }

    public long getSyncTime() {
        return syncTime;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("currentTime", syncTime);
        data.put("giftValueVos", giftValues);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        syncTime = data.getLong("currentTime");
        // The JSON array is turned back into text and passed to Gson with a TypeToken, so the list
        // elements come back as CharmValueInfo objects rather than generic maps.
        giftValues = new Gson().fromJson(data.getJSONArray("giftValueVos").toString(), new TypeToken<List<CharmValueInfo>>() {
        }.getType());
    }

    public void setGiftValues(List<CharmValueInfo> giftValues) {
        this.giftValues = giftValues;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }
}
