/*
 * Single-method callback receiving a type, a message id and message text.
 */
package app.ui.callback;

public interface IntIntStringCallback {
    void invoke(int type,int messageId, String message);
}
