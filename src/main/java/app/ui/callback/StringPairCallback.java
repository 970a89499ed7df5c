/*
 * Single-method callback accepting two Strings, usable as a lambda.
 */
package app.ui.callback;

public interface StringPairCallback {
    void accept(String a, String b);
}
