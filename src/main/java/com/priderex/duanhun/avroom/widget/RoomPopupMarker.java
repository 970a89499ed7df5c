/*
 * Declares an empty marker interface that adds no methods or behavior.
 */
package com.priderex.duanhun.avroom.widget;

public interface RoomPopupMarker {
}
