package com.priderex.duanhun.avroom.goldbox;

/**
 * Posted on the RxBus when the box tab comes to the front; the box page reloads its keys.
 */
public class RefreshBoxEvent {
}
