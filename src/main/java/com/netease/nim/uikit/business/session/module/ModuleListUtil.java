package com.netease.nim.uikit.business.session.module;

import java.util.List;

/**
 * Returns the given list unchanged.
 */
public final class ModuleListUtil {

    /**
     * The proxy argument is ignored; the very same list instance is returned.
     */
    public static List identityList(ModuleProxy proxy, List proxyList) {
        return proxyList;
    }

}
