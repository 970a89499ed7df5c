// Stand-in for the Meizu push SDK's com.meizu.cloud.pushsdk.base.reflect.ReflectResult (vendor jar, not served):
// the outcome of a reflective call.
package com.meizu.cloud.pushsdk.base.reflect;

public class ReflectResult<T> {
    public boolean success;
    public T value;
}
