/*
 * Single-method callback receiving the index of a selected wheel item.
 */
package app.wheel.listener;

public interface WheelItemListener {
    void onItemSelected(int index);
}
