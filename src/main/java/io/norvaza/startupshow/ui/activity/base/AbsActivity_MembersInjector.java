package io.norvaza.startupshow.ui.activity.base;

import dagger.MembersInjector;

import io.norvaza.core.datasource.utils.HttpEventListener;
import io.norvaza.core.di.viewmodel.AppViewModelFactory;

import javax.inject.Provider;

/**
 * Sets the evenListener and appViewModelFactory fields of AbsActivity. Subclass injectors call the
 * static setters below instead of repeating these writes.
 */
public final class AbsActivity_MembersInjector implements MembersInjector<AbsActivity> {
  private final Provider<HttpEventListener> evenListenerProvider;

  private final Provider<AppViewModelFactory> appViewModelFactoryProvider;

  public AbsActivity_MembersInjector(Provider<HttpEventListener> evenListenerProvider,
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    this.evenListenerProvider = evenListenerProvider;
    this.appViewModelFactoryProvider = appViewModelFactoryProvider;
  }

  public static MembersInjector<AbsActivity> create(
      Provider<HttpEventListener> evenListenerProvider,
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    return new AbsActivity_MembersInjector(evenListenerProvider, appViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AbsActivity instance) {
    injectEvenListener(instance, evenListenerProvider.get());
    injectAppViewModelFactory(instance, appViewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so evenListener must stay non-private in AbsActivity for this
   * package-level access to compile.
   */
  public static void injectEvenListener(AbsActivity instance, HttpEventListener evenListener) {
    instance.evenListener = evenListener;
  }

  public static void injectAppViewModelFactory(AbsActivity instance,
      AppViewModelFactory appViewModelFactory) {
    instance.appViewModelFactory = appViewModelFactory;
  }
}
