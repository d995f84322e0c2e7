/*
 * Injects a SplashActivity by resolving an HttpEventListener and an AppViewModelFactory from its
 * two Providers and storing them through AbsActivity_MembersInjector. Passing the instance to
 * those setters requires SplashActivity to be an AbsActivity, because that is where the fields
 * live. As a result, any change to those field names is made only in the base injector.
 */
package io.norvaza.startupshow.ui.activity;

import dagger.MembersInjector;

import io.norvaza.core.datasource.utils.HttpEventListener;
import io.norvaza.core.di.viewmodel.AppViewModelFactory;
import io.norvaza.startupshow.ui.activity.base.AbsActivity_MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<HttpEventListener> eventListenerProvider;

  private final Provider<AppViewModelFactory> appViewModelFactoryProvider;

  public SplashActivity_MembersInjector(Provider<HttpEventListener> eventListenerProvider,
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    this.eventListenerProvider = eventListenerProvider;
    this.appViewModelFactoryProvider = appViewModelFactoryProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<HttpEventListener> eventListenerProvider,
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    return new SplashActivity_MembersInjector(eventListenerProvider, appViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Values are resolved at injection time, in this order, so a Provider that fails on get()
    // leaves the later field unset.
    AbsActivity_MembersInjector.injectEventListener(instance, eventListenerProvider.get());
    AbsActivity_MembersInjector.injectAppViewModelFactory(instance, appViewModelFactoryProvider.get());
  }
}
