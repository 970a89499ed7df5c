/*
 * Receiver interface whose single method takes an int id and a String message.
 */
package app.ui.callback;

public interface IntStringReceiver {
    void invoke(int messageId, String message);
}
