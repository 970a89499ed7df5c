/*
 * Callback taking an int id plus a String messageId and a String message.
 */
package app.ui.callback;

public interface IntStringStringCallback {
    void invoke(int id, String messageId, String message);
}
