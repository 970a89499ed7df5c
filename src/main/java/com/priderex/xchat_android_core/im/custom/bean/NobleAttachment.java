/*
 * Handles noble-status messages as a custom attachment. parseData copies whichever of msg, nick,
 * uid, avatar, type and nobleInfo are present. It decodes nobleInfo through a Gson built with a
 * lenient integer adapter. It then wraps the values in a NobleProtocol carrying the same type
 * values and posts it on BusPoster, so parsing also dispatches an event. packData writes only
 * nobleInfo, nick and uid.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.bean.BaseProtocol;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.noble.NobleProtocol;
import com.priderex.xchat_android_library.rx.bus.BusPoster;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.tencent.mars.xlog.Log;

import java.io.IOException;

public class NobleAttachment extends CustomAttachment {
    private static final String TAG = "NobleAttachment";
    public int mSecond;
    public String msg;
    public String nick;
    public long uid;
    public int type;
    public String avatar;
    public NobleInfo nobleInfo;


    public NobleAttachment(int first, int second) {
        super(first, second);
        mSecond = second;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nobleInfo", nobleInfo);
        data.put("nick", nick);
        data.put("uid", uid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Fields are filled only from keys that are present. Absent keys leave the fields at their
        // current values, which on a new object are 0 or null.
        super.parseData(data);
        if (data != null) {
            Log.i("收到贵族相关信息:%s", data.toJSONString());
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("nick")) {
                nick = data.getString("nick");
            }
            if (data.containsKey("uid")) {
                uid = data.getLong("uid");
            }
            if (data.containsKey("avatar")) {
                avatar = data.getString("avatar");
            }
            if (data.containsKey("type")) {
                type = data.getInteger("type");
            }
            if (data.containsKey("nobleInfo")) {
                final JSON nobleInfoJson = data.getJSONObject("nobleInfo");
                if (nobleInfoJson != null) {
                    // Registering the adapter for both Integer and int lets boxed and primitive
                    // integer fields in NobleInfo accept booleans and numeric strings as well as
                    // numbers.
                    nobleInfo = new GsonBuilder()
                            .registerTypeAdapter(Integer.class, intAsBooleanAdapter)
                            .registerTypeAdapter(int.class, intAsBooleanAdapter)
                            .create()
                            .fromJson(nobleInfoJson.toJSONString(), NobleInfo.class);
                }
            }
            // Posting happens on every non-null parse, even when no key matched, so subscribers
            // may get a DataBean holding only defaults. msg is not copied into it.
            final BaseProtocol<NobleProtocol.DataBean> nobleProtocol
                    = new NobleProtocol();
            nobleProtocol.setFirst(first);
            nobleProtocol.setSecond(second);
            final NobleProtocol.DataBean nobleProtocolDataBean
                    = new NobleProtocol.DataBean();
            nobleProtocolDataBean.setType(type);
            nobleProtocolDataBean.setAvatar(avatar);
            nobleProtocolDataBean.setNick(nick);
            nobleProtocolDataBean.setUid(uid);
            nobleProtocolDataBean.setNobleInfo(nobleInfo);
            nobleProtocol.setData(nobleProtocolDataBean);
            BusPoster.post(nobleProtocol);
        }
    }

    /** Reads booleans, numbers and numeric strings as Integer values. */
    private static final TypeAdapter<Integer> intAsBooleanAdapter = new TypeAdapter<Integer>() {
        @Override
        public Integer read(JsonReader reader) throws IOException {
            // Peeks at the next token without consuming it. true becomes 1 and false becomes 0, a
            // number is read as an int, a string such as "12" is parsed to 12, and a JSON null
            // yields null.
            final JsonToken peek = reader.peek();
            switch (peek) {
                case BOOLEAN:
                    return reader.nextBoolean() ? 1 : 0;
                case NULL:
                    reader.nextNull();
                    return null;
                case NUMBER:
                    return reader.nextInt();
                case STRING:
                    // A string that is not a decimal integer, such as "yes", makes
                    // Integer.parseInt throw NumberFormatException. That exception leaves
                    // fromJson, so parseData stops before anything is posted.
                    return Integer.parseInt(reader.nextString());
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }

        @Override
        public void write(JsonWriter writer, Integer value) throws IOException {
            // Null is written as JSON null; any other value is written as a number, never as a
            // boolean.
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    };
}
