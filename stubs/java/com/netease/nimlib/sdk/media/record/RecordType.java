// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): audio format of a recording.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AMR(".amr"),
    AAC(".aac");

    private final String fileSuffix;

    RecordType(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
