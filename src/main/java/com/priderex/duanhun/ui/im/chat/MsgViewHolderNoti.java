/*
 * An empty class with no fields or methods.
 */
package com.priderex.duanhun.ui.im.chat;

public class MsgViewHolderNoti {
}
