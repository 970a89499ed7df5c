package com.netease.nim.uikit.business.session.module;

import java.util.List;

/**
 * Message filter of the chat screens, under the name the chat hall calls it by; the filtering
 * is ModuleListUtil's.
 */
public final class OooO00o {

    public static List OooO00o(ModuleProxy proxy, List list) {
        return ModuleListUtil.identityList(proxy, list);
    }
}
