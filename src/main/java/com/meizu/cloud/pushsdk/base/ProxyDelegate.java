package com.meizu.cloud.pushsdk.base;

/**
 * Holds a required default implementation and an optional override; getDelegate returns the
 * override when it is non-null, otherwise the default.
 */
public class ProxyDelegate<T> {
    protected T overrideDelegate;
    protected T defaultDelegate;

    protected ProxyDelegate(T proxy) {
        if (proxy == null) {
            throw new RuntimeException("proxy must be has a default implementation");
        } else {
            this.defaultDelegate = proxy;
        }
    }

    protected T getDelegate() {
        return this.overrideDelegate != null ? this.overrideDelegate : this.defaultDelegate;
    }

}
