// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): outcome of the local keyword check: 0 no hit, 1 replaced, 2 blocked here, 3 to be checked by the server.
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {
    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
