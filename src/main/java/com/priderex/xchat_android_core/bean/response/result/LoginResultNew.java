/*
 * Login response that extends AccountInfo with a multi-account flag and a list of account entries;
 * toString prints its own fields and then appends AccountInfo's string after the closing brace.
 */
package com.priderex.xchat_android_core.bean.response.result;

import android.support.annotation.Keep;

import com.priderex.xchat_android_core.auth.entity.AccountInfo;

import java.util.List;

@Keep
public class LoginResultNew extends AccountInfo {
    /**
     * true表示多账户登录, false单账户登录
     */
    public boolean multipAccount;
    /**
     * Not initialized here, so it stays null unless assigned, and toString then prints "null".
     */
    public List<AccountItem> multipAccountList;


    @Override
    public String toString() {
        return "LoginResultNew{" +
                "multipAccount=" + multipAccount +
                ", multipAccountList=" + multipAccountList +
                '}' + super.toString();
    }

    public static class AccountItem {
        public long uid;
        public long bearId;
        /**
         * Nick and avatar default to empty strings, so they are non-null unless later set to null.
         */
        public String nick = "";
        public String avatar = "";


        @Override
        public String toString() {
            return "AccountItem{" +
                    "uid=" + uid +
                    ", bearId=" + bearId +
                    ", nick='" + nick + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }

}
