/*
 * Injects the AppViewModelFactory field of AbsFragment. injectMembers takes one value from the
 * Provider and passes it to the static injectAppViewModelFactory. The fragment injectors for
 * subclasses call that static method directly, so the field write lives in one place.
 */
package io.norvaza.startupshow.ui.fragment.base;

import dagger.MembersInjector;

import io.norvaza.core.di.viewmodel.AppViewModelFactory;

import javax.inject.Provider;

public final class AbsFragment_MembersInjector implements MembersInjector<AbsFragment> {
  private final Provider<AppViewModelFactory> appViewModelFactoryProvider;

  public AbsFragment_MembersInjector(Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    this.appViewModelFactoryProvider = appViewModelFactoryProvider;
  }

  public static MembersInjector<AbsFragment> create(
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    return new AbsFragment_MembersInjector(appViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AbsFragment instance) {
    injectAppViewModelFactory(instance, appViewModelFactoryProvider.get());
  }

  public static void injectAppViewModelFactory(AbsFragment instance,
      AppViewModelFactory appViewModelFactory) {
    // This is a plain field assignment, so appViewModelFactory must stay accessible from this
    // package in AbsFragment for the write to compile.
    instance.appViewModelFactory = appViewModelFactory;
  }
}
