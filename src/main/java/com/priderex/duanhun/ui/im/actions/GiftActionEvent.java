/*
 * Serializable class whose single method takes a long and does nothing.
 */
package com.priderex.duanhun.ui.im.actions;

import java.io.Serializable;

public class GiftActionEvent implements Serializable {

    public void onGiftActionEvent(long value) {

    }
}
