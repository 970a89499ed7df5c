// Stand-in for MobTech com.mob.OperationCallback: the outcome of a MobSDK call.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable throwable);
}
