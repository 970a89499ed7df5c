/*
 * Callback with one method taking an int message id and a String message.
 */
package app.ui.callback;

public interface IntStringCallback {
    void invoke(int messageId, String message);
}
