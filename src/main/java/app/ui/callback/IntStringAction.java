/*
 * Single-method action receiving an int message id and a String message.
 */
package app.ui.callback;

public interface IntStringAction {
    void invoke(int messageId, String message);
}
