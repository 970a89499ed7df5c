// Stand-in for the China Telecom (CTCC) account SDK cn.com.chinatelecom.account.api.TraceLogger: where the SDK logs.
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message, Throwable throwable);
}
