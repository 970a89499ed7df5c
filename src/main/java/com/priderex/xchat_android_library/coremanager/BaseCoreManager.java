package com.priderex.xchat_android_library.coremanager;

/**
 * Base of the core implementations: lets a core notify its registered clients.
 */
public abstract class BaseCoreManager {

    protected void notifyClients(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
        CoreManager.notifyClients(clientClass, methodName, args);
    }
}
