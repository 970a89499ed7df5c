// Stand-in for StickyHeaders (com.jay.widget, not served): an adapter that names its header rows.
package com.jay.widget;

public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
