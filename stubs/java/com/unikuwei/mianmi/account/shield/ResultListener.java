// Stand-in for the China Unicom (CUCC, Wo) account SDK com.unikuwei.mianmi.account.shield.ResultListener.
package com.unikuwei.mianmi.account.shield;

public interface ResultListener {
    void onResult(String result);
}
