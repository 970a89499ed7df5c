package com.bumptech.glide.request.transition;

import com.bumptech.glide.load.DataSource;

/**
 * A no-op {@link com.bumptech.glide.request.transition.Transition} that immediately sets a resource
 * on the view.
 *
 * @param <R> The type of resource that will be set on the view.
 */
public class NoTransition<R> implements Transition<R> {
  /**
   * One shared stateless instance, which the factory hands out for every resource type.
   */
  static final NoTransition<?> INSTANCE = new NoTransition<>();
  private static final TransitionFactory<?> FACTORY = new Factory<>();

  @Override
  public boolean transition(R current, ViewAdapter adapter) {
    // Always returns false and never touches the adapter or the resource.
    return false;
  }

  @SuppressWarnings("unchecked")
  public static <R> TransitionFactory<R> getFactory() {
    // The unchecked cast holds because the factory keeps no type-specific state.
    return (TransitionFactory<R>) FACTORY;
  }

  public static class Factory<R> implements TransitionFactory<R> {
    @SuppressWarnings("unchecked")
    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
      return (Transition<R>) INSTANCE;
    }
  }
}
