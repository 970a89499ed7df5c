/*
 * Finds the presenter class for a view class by walking its class hierarchy for the three
 * presenter annotations. It then creates new instances of that class by reflection. A null
 * factory, meaning no annotation was found, is passed on to PresenterProxy, which then never
 * creates a presenter.
 */
package com.priderex.xchat_android_library.base.factory;

import com.priderex.xchat_android_library.base.BasePresenter;
import com.priderex.xchat_android_library.base.MvpView;

/**
 * Creates the presenter named by the screen class's @CreatePresenter, @RequiresPresenter or
 * @PresenterBinding, through its no-argument constructor.
 */
public class PresenterMvpFactoryImpl<V extends MvpView, P extends BasePresenter<V>> implements PresenterMvpFactory<V, P> {

    private final Class<P> presenterClass;

    private PresenterMvpFactoryImpl(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    /**
     * Returns null when the view class names no presenter.
     */
    @SuppressWarnings("unchecked")
    public static <V extends MvpView, P extends BasePresenter<V>> PresenterMvpFactoryImpl<V, P> createFactory(Class<?> viewClazz) {
        Class<?> presenterClass = null;
        // The loop stops at the first class that carries any of the annotations. Within one class,
        // CreatePresenter wins over RequiresPresenter, and RequiresPresenter wins over
        // PresenterBinding.
        for (Class<?> c = viewClazz; c != null && presenterClass == null; c = c.getSuperclass()) {
            CreatePresenter create = c.getAnnotation(CreatePresenter.class);
            RequiresPresenter requires = c.getAnnotation(RequiresPresenter.class);
            PresenterBinding binding = c.getAnnotation(PresenterBinding.class);
            if (create != null) {
                presenterClass = create.value();
            } else if (requires != null) {
                presenterClass = requires.value();
            } else if (binding != null) {
                presenterClass = binding.value();
            }
        }
        // The cast is unchecked: the annotation bounds only the class to BasePresenter, not to the
        // generic view type.
        return presenterClass == null ? null : new PresenterMvpFactoryImpl<>((Class<P>) presenterClass);
    }

    @Override
    public P createMvpPresenter() {
        try {
            // newInstance needs an accessible no-argument constructor. Any reflection failure is
            // rethrown with the presenter class name in the message.
            return presenterClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Presenter creation failed: " + presenterClass.getName(), e);
        }
    }
}
