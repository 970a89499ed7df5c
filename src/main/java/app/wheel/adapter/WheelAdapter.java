/*
 * Generic item source for a wheel, read by item count and position.
 */
package app.wheel.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int position);
}
