package com.bumptech.glide.request.transition;

/**
 * An interface for animating the replacement of a placeholder with an actual image/resource.
 *
 * @param <R> The type of resource that will be shown.
 */
public interface Transition<R> {
  /**
   * Empty marker type that transition receives; it declares no methods here.
   */
  interface ViewAdapter {}

  /**
   * Runs an animation to replace any previous content.
   *
   * @param current The resource to animate to.
   */
  boolean transition(R current, ViewAdapter viewAdapter);
}
