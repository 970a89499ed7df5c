/*
 * Decodes the response bytes as UTF-8 text and hands the string to the subclass's onText; an
 * unsupported charset is reported through onError instead.
 */
package com.chuanglan.shanyan_sdk.http;

import java.io.UnsupportedEncodingException;

/**
 * 客户响应
 */
public abstract class TextResponseHandler extends HttpResponseHandler{
    private String charset = null;

    public TextResponseHandler() {
        this("utf-8");
    }

    private TextResponseHandler(String charset) {
        this.charset = charset;
    }

    @Override
    public void onData(byte[] data) {
        try {
            // An empty body yields an empty string, not null.
            onText(new String(data, charset));
        } catch (UnsupportedEncodingException ex) {
            onError(ex.toString(), ex.getClass().getSimpleName());
        }
    }

    protected abstract void onText(String text);
}
