/*
 * Declares runCheck, which takes a Context and a flag, and setCallback for its StatusListener.
 */
package app.net.libcheck;

import android.content.Context;

public abstract class NetworkCheckTask  {
    public abstract void runCheck(Context ctx, Boolean flag);
    public abstract void setCallback(SoFileChecker.StatusListener callback);
}
