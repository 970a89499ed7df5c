package com.coorchice.library;

public class OooO00o {
    private com.coorchice.library.OooO0OO.OooO00o OooO00o_4;

    /**
     * Stores the value on the single instance, holding that instance's lock.
     */
    public static void OooO00o(com.coorchice.library.OooO0OO.OooO00o value) {
        synchronized (OooO0O0_2.OooO00o) {
            OooO0O0_2.OooO00o.OooO00o_4 = value;
        }
    }

    private OooO00o() {
    }

    /**
     * Holder class, so the single instance is created on first access.
     */
    private static final class OooO0O0_2 {
        private static final OooO00o OooO00o = new OooO00o();
    }
}
