package io.norvaza.startupshow.ui.activity;

import dagger.MembersInjector;

import io.norvaza.core.datasource.utils.HttpEventListener;
import io.norvaza.core.di.viewmodel.AppViewModelFactory;
import io.norvaza.startupshow.ui.activity.base.AbsActivity_MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<HttpEventListener> evenListenerProvider;

  private final Provider<AppViewModelFactory> appViewModelFactoryProvider;

  public LoginActivity_MembersInjector(Provider<HttpEventListener> evenListenerProvider,
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    this.evenListenerProvider = evenListenerProvider;
    this.appViewModelFactoryProvider = appViewModelFactoryProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<HttpEventListener> evenListenerProvider,
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    return new LoginActivity_MembersInjector(evenListenerProvider, appViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // LoginActivity only receives the fields it inherits from AbsActivity. It reuses
    // AbsActivity_MembersInjector's static setters rather than assigning the fields itself.
    AbsActivity_MembersInjector.injectEvenListener(instance, evenListenerProvider.get());
    // Both providers are queried on every injectMembers call. Whether the same instance comes back
    // is up to each provider, not this class.
    AbsActivity_MembersInjector.injectAppViewModelFactory(instance, appViewModelFactoryProvider.get());
  }
}
