/*
 * An empty Thread subclass that adds no state or behavior of its own.
 */
package com.priderex.duanhun.ui.praise;

public class AnimationThread extends Thread {

}
