/*
 * A lazily created singleton runs a gated check. runCheck goes ahead only when the preResult value
 * from o00Ooo.OooO0oo is false, the caller's flag is true, both OooOOO0 conditions hold and the
 * APK contains libShanYCore.so for a supported ABI. When all of them hold, it records a start time
 * in SdkConfig, notifies onStart, calls s.n, and then reports onSuccess or onFailure through the
 * single registered StatusListener. The APK lookup opens the installed package as a zip and probes
 * the lib/<abi>/ entries in the device's ABI order.
 */
package app.net.libcheck;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.chuanglan.shanyan_sdk.utils.OooOOO0;
import com.chuanglan.shanyan_sdk.utils.Oooo000;
import com.chuanglan.shanyan_sdk.utils.o00Ooo;
import com.chuanglan.shanyan_sdk.utils.s;

import quicklogin.auth.core.SdkConfig;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoFileChecker extends NetworkCheckTask {

    private StatusListener callback;
    private volatile static SoFileChecker instance;

    /**
     * Double-checked locking on the volatile field means concurrent first calls create only one
     * instance, and all callers then share its one callback slot.
     */
    public static NetworkCheckTask getInstance() {
        if (instance == null) {
            synchronized (SoFileChecker.class) {
                if (instance == null) {
                    instance = new SoFileChecker();
                }
            }
        }
        return instance;
    }

    @Override
    public void runCheck(Context ctx, Boolean flag) {
        try {
            boolean preResult = o00Ooo.OooO0oo(ctx,"preResult",false);
            // A null flag throws on unboxing and lands in the outer catch as a failure. If any
            // condition is false, nothing is notified, not even onStart. The zip scan comes last,
            // so it runs only after the earlier conditions pass.
            if (!preResult&&flag&&OooOOO0.OooOOOO(ctx)&&OooOOO0.OooO(ctx)&&isSoFileExist(ctx)){
                // The start time is set before onStart, so the new value is already in place when
                // the listener is first called.
                SdkConfig.startTimeMs = System.currentTimeMillis();
                notifyStart();
                // Anything thrown from s.n is caught here and reported as onFailure(0,
                // "check_failed"). A normal return reports onSuccess(1, "check_success").
                try {
                    s.n(ctx);
                    notifySuccess(1,"check_success");
                } catch (Throwable e) {
                    Oooo000.OooO0Oo("ExceptionShanYanTask", "switchNetworkTool Exception_e=", e);
                    notifyFailure(0, "check_failed");
                }
            }
        } catch (Throwable e) {
            Oooo000.OooO0Oo("ExceptionShanYanTask","check_failed Exception_e=", e);
            notifyFailure(0, "check_failed");
        }
    }

    @Override
    public void setCallback(StatusListener callback){
        this.callback = callback;
    }
    private void notifyStart(){
        if (callback != null){
            callback.onStart();
        }
    }
    private void notifySuccess(int id, String msg){
        if (callback != null){
            callback.onSuccess(id,msg);
        }
    }
    private void notifyFailure(int id, String msg){
        if (callback != null){
            callback.onFailure(id,msg);
        }
    }
    public boolean isSoFileExist(Context context) {
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            if (ai == null || ai.sourceDir == null) {
                return false;
            }

            // sourceDir is the installed APK path, and opening it as a zip lets the check look up
            // the packaged native library entries directly.
            ZipFile zipFile = new ZipFile(ai.sourceDir);
            try {
                ZipEntry soEntry = findSoEntry(zipFile);

                if (soEntry == null) {
                    Oooo000.OooO0OO(
                            "NetworkShanYanLogger",
                            "not exist soFile"
                    );
                    return false;
                }

                return true;
            } finally {
                zipFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Oooo000.OooO0OO(
                    "NetworkShanYanLogger",
                    "isExistSoFile Exception_e=",
                    e
            );
        }

        return false;
    }
    private ZipEntry findSoEntry(ZipFile zipFile) {
        String[] cpuABIArr = getSupportedAbis();
        if (cpuABIArr == null || cpuABIArr.length <= 0) {
            return null;
        }

        // ABIs are tried in array order and the first match wins. For example, with arm64-v8a,
        // armeabi-v7a, armeabi and an APK holding only armeabi-v7a, the first probe returns null
        // and the second returns the entry.
        for (String cpuABI : cpuABIArr) {
            ZipEntry soEntry = zipFile.getEntry("lib/" + cpuABI + "/libShanYCore.so");
            Oooo000.OooO0OO(
                    "NetworkShanYanLogger",
                    "getZipEntry cupABI=",
                    cpuABI
            );

            if (soEntry != null) {
                Oooo000.OooO0OO(
                        "NetworkShanYanLogger",
                        "getZipEntry ExistSoFile ABI=",
                        cpuABI
                );
                return soEntry;
            }
        }

        return null;
    }
    private String[] getSupportedAbis() {
        // From API 21 the platform's full ordered ABI list is used, while older devices expose
        // only the two legacy ABI fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS;
        }

        return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
    }

    /**
     * 回调接口定义
     */
    public interface StatusListener{
        /**
         * 检测开始回调
         */
        void onStart();

        /**
         * 检测成功回调
         * @param id 成功码
         * @param msg 成功消息
         */
        void onSuccess(int id, String msg);

        /**
         * 检测失败回调
         * @param id 失败码
         * @param msg 失败消息
         */
        void onFailure(int id, String msg);
    }
}
