/*
 * Carries a single count, fixed at construction and only read back afterward.
 */
package com.priderex.duanhun.ui.im;

public class UnreadCountChangeEvent {
    public UnreadCountChangeEvent(int count) {
        this.count = count;
    }

    private int count;

    public int getCount() {
        return count;
    }
}
