package app.init.config;

/**
 * These static fields stay null or false until AppInitializer.init has run.
 */
public class PathConfig {
    public static String cacheDirPath;
    public static String errorLogPath;
    public static boolean isBigEndian;
}
