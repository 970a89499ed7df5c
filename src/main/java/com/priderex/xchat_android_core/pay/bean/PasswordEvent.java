/*
 * Carries an entered password; setPassword returns the same event, so creating and filling it
 * chain in one expression.
 */
package com.priderex.xchat_android_core.pay.bean;

/**
 * 密碼輸入成功Event
 */
public class PasswordEvent {

    private String password;

    public PasswordEvent setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getPassword() {
        return password;
    }

}
