// Stand-in for the LinkedME SDK com.microquation.linkedme.android.util.LinkProperties: the deep link's data that
// the SDK puts into the started activity's intent under "lmLinkProperties".
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {
    private String channel = "";
    private HashMap<String, String> controlParams = new HashMap<>();
    private String lmLink = "";
    private boolean lmNewUser;

    public LinkProperties() {
    }

    protected LinkProperties(Parcel in) {
        channel = in.readString();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            controlParams.put(in.readString(), in.readString());
        }
        lmLink = in.readString();
        lmNewUser = in.readInt() != 0;
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public String getLMLink() {
        return lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeInt(controlParams.size());
        for (HashMap.Entry<String, String> entry : controlParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(lmLink);
        dest.writeInt(lmNewUser ? 1 : 0);
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
