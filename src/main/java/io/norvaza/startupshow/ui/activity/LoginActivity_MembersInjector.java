/*
 * Fills the two injected fields of a LoginActivity, an HttpEventListener and an
 * AppViewModelFactory. It pulls one value from each Provider and hands it to the static setters of
 * AbsActivity_MembersInjector. Both fields are declared on the AbsActivity base type, so this
 * injector has no setters of its own and relies on the base injector's direct field writes.
 */
package io.norvaza.startupshow.ui.activity;

import dagger.MembersInjector;

import io.norvaza.core.datasource.utils.HttpEventListener;
import io.norvaza.core.di.viewmodel.AppViewModelFactory;
import io.norvaza.startupshow.ui.activity.base.AbsActivity_MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<HttpEventListener> eventListenerProvider;

  private final Provider<AppViewModelFactory> appViewModelFactoryProvider;

  public LoginActivity_MembersInjector(Provider<HttpEventListener> eventListenerProvider,
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    this.eventListenerProvider = eventListenerProvider;
    this.appViewModelFactoryProvider = appViewModelFactoryProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<HttpEventListener> eventListenerProvider,
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    return new LoginActivity_MembersInjector(eventListenerProvider, appViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Each Provider is queried once per injectMembers call, not at construction time. The event
    // listener is written before the view-model factory.
    AbsActivity_MembersInjector.injectEventListener(instance, eventListenerProvider.get());
    AbsActivity_MembersInjector.injectAppViewModelFactory(instance, appViewModelFactoryProvider.get());
  }
}
