/*
 * Singleton, created lazily through its holder class, that stores one OooO0OO.OooO00o value. The
 * static setter replaces that value while holding the instance's lock.
 */
package com.coorchice.library;

public class OooO00o {
    private com.coorchice.library.OooO0OO.OooO00o value;

    public static void OooO00o(com.coorchice.library.OooO0OO.OooO00o value) {
        synchronized (Holder.INSTANCE) {
            Holder.INSTANCE.value = value;
        }
    }

    private OooO00o() {
    }

    private static final class Holder {
        private static final OooO00o INSTANCE = new OooO00o();
    }
}
