package com.bumptech.glide.request.transition;

import com.bumptech.glide.load.DataSource;

/**
 * Builds {@link Transition}s for resources of type {@code R}.
 *
 * @param <R> The type of resource that will be transitioned.
 */
public interface TransitionFactory<R> {
  /**
   * NoTransition's factory ignores both arguments and returns its shared instance.
   */
  Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
