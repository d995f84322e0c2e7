package io.norvaza.startupshow.ui.activity.base;

import dagger.MembersInjector;

import io.norvaza.core.datasource.utils.HttpEventListener;
import io.norvaza.core.di.viewmodel.AppViewModelFactory;

import javax.inject.Provider;

/**
 * Sets the eventListener and appViewModelFactory fields of AbsActivity. Subclass injectors call the
 * static setters below instead of repeating these writes.
 */
public final class AbsActivity_MembersInjector implements MembersInjector<AbsActivity> {
  private final Provider<HttpEventListener> eventListenerProvider;

  private final Provider<AppViewModelFactory> appViewModelFactoryProvider;

  public AbsActivity_MembersInjector(Provider<HttpEventListener> eventListenerProvider,
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    this.eventListenerProvider = eventListenerProvider;
    this.appViewModelFactoryProvider = appViewModelFactoryProvider;
  }

  public static MembersInjector<AbsActivity> create(
      Provider<HttpEventListener> eventListenerProvider,
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    return new AbsActivity_MembersInjector(eventListenerProvider, appViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AbsActivity instance) {
    injectEventListener(instance, eventListenerProvider.get());
    injectAppViewModelFactory(instance, appViewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so eventListener must stay non-private in AbsActivity for this
   * package-level access to compile.
   */
  public static void injectEventListener(AbsActivity instance, HttpEventListener eventListener) {
    instance.eventListener = eventListener;
  }

  public static void injectAppViewModelFactory(AbsActivity instance,
      AppViewModelFactory appViewModelFactory) {
    instance.appViewModelFactory = appViewModelFactory;
  }
}
