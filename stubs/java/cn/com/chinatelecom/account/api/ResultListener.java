// Stand-in for the China Telecom (CTCC) account SDK cn.com.chinatelecom.account.api.ResultListener.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
