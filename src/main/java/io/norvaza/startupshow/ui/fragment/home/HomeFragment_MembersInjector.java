/*
 * Injects a HomeFragment by taking an AppViewModelFactory from the Provider and storing it through
 * AbsFragment_MembersInjector, because the field is declared on the AbsFragment base type. No
 * other member of HomeFragment is injected here.
 */
package io.norvaza.startupshow.ui.fragment.home;

import dagger.MembersInjector;

import io.norvaza.core.di.viewmodel.AppViewModelFactory;
import io.norvaza.startupshow.ui.fragment.base.AbsFragment_MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<AppViewModelFactory> appViewModelFactoryProvider;

  public HomeFragment_MembersInjector(Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    this.appViewModelFactoryProvider = appViewModelFactoryProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    return new HomeFragment_MembersInjector(appViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Provider.get() runs on every injectMembers call rather than when the injector is
    // constructed.
    AbsFragment_MembersInjector.injectAppViewModelFactory(instance, appViewModelFactoryProvider.get());
  }
}
