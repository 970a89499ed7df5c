/*
 * Holds the app environment (Debug, Test or Release) in static fields set by initEnv, which must
 * run before getCurrentEnv. initEnv prefers a code saved in shared preferences under
 * KEY_ENVIRONMENT and otherwise uses the name it is given, saving that choice. isDebug needs both
 * the Debug environment and the realDebug flag.
 */
package com.priderex.xchat_android_core;

import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.prefs.SharedDataPrefs;

/**
 * 应用环境配置
 */
public class Env {
    public final static String KEY_ENVIRONMENT = "environment";
    private static EnvType mEnvType;
    private static boolean mRealDebug;

    private Env() {
        // nothing to do
    }

    public static void changeEnv(EnvType type) {
        // Only persists the code; mEnvType stays as it is until initEnv runs again.
        SharedDataPrefs.getInstance(BasicConfig.INSTANCE.getAppContext()).putInt(KEY_ENVIRONMENT, type.code);

    }

    public static boolean isRealDebug() {
        return mRealDebug;
    }

    /**
     * Turns a name such as "debug" into "Debug" so it matches an EnvType constant name.
     */
    private static String firstChar2Up(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        String first = str.substring(0, 1);
        first = first.toUpperCase();
        return first + str.substring(1);
    }

    /**
     * > @param envTypeName 环境类型
     */
    public static void initEnv(String envTypeName ,boolean realDebug) {
        if (envTypeName == null || envTypeName.isEmpty()) {
            throw new RuntimeException("请输入正确的环境");
        }
        //先根据配置文件的环境配置获取
        EnvType envType;
        int code = SharedDataPrefs.getInstance(BasicConfig.INSTANCE.getAppContext()).getInt(KEY_ENVIRONMENT);
        // A stored value of -1 counts as no saved environment.
        if(code == -1){
            // valueOf throws IllegalArgumentException for an unknown name; a valid choice is saved
            // so later launches reuse it.
            envType = EnvType.valueOf(firstChar2Up(envTypeName));
            changeEnv(envType);
        }else{
            envType = EnvType.create(code);
        }
        if (envType == null) {
            throw new RuntimeException("请输入正确的环境");
        }

        mEnvType = envType;

        mRealDebug = realDebug;
    }

    public static EnvType getCurrentEnv() {
        if (mEnvType == null) {
            throw new RuntimeException("请先初始化环境");
        }
        return mEnvType;
    }

    public static boolean isDebug() {
        return mEnvType == EnvType.Debug && mRealDebug;
    }

    public static boolean isTest() {
        return mEnvType == EnvType.Test;
    }


    public enum EnvType {
        /**
         * > 开发环境
         */
        Debug(0),
        /**
         * > 测试环境
         */
        Test(1),
        /**
         * > 线上环境
         */
        Release(2);
        public int code;

        EnvType(int code) {
            this.code = code;
        }

        public static EnvType create(int value){
            // Any code other than 0 or 1, for example 7, maps to Release.
            return value == Debug.code ? Debug : value == Test.code ? Test:Release;
        }
    }

}
