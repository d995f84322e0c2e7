/*
 * Injects an AbsVideoPlayerFragment with an AppViewModelFactory drawn from its Provider. The write
 * is delegated to AbsFragment_MembersInjector, since the field is inherited from AbsFragment. The
 * Provider is stored at construction and resolved only when injectMembers runs.
 */
package io.norvaza.startupshow.ui.fragment.player.exo;

import dagger.MembersInjector;

import io.norvaza.core.di.viewmodel.AppViewModelFactory;
import io.norvaza.startupshow.ui.fragment.base.AbsFragment_MembersInjector;

import javax.inject.Provider;

public final class AbsVideoPlayerFragment_MembersInjector implements MembersInjector<AbsVideoPlayerFragment> {
  private final Provider<AppViewModelFactory> appViewModelFactoryProvider;

  public AbsVideoPlayerFragment_MembersInjector(
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    this.appViewModelFactoryProvider = appViewModelFactoryProvider;
  }

  public static MembersInjector<AbsVideoPlayerFragment> create(
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    return new AbsVideoPlayerFragment_MembersInjector(appViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AbsVideoPlayerFragment instance) {
    // The value is fetched fresh from the Provider on each call and written through the shared
    // AbsFragment setter.
    AbsFragment_MembersInjector.injectAppViewModelFactory(instance, appViewModelFactoryProvider.get());
  }
}
