// Stand-in for the LinkedME deep-link SDK com.microquation.linkedme.android.LinkedME (not served). It keeps
// the two switches the app sets; with no LinkedME service here, no deep link ever arrives, so MiddleActivity
// is only started plainly (its intent carries no LinkProperties).
package com.microquation.linkedme.android;

public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();

    private volatile boolean immediate;
    private volatile boolean privacyGranted;

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    /** Set-up from the Application; privacy stays off until setPrivacyStatus(true). */
    public static LinkedME getInstance(android.content.Context context) {
        return INSTANCE;
    }

    /** Whether a deep link found at start jumps to its page at once. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /** The user's privacy consent: without it the SDK collects nothing. */
    public void setPrivacyStatus(boolean granted) {
        this.privacyGranted = granted;
    }
}
