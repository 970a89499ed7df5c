/*
 * Handler interface with one method taking an int id and a String message.
 */
package app.ui.callback;

public interface IntStringHandler {
    void invoke(int messageId, String message);
}
