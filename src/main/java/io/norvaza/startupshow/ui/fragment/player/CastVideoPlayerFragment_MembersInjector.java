/*
 * Injects a CastVideoPlayerFragment with an AppViewModelFactory. The constructor or create
 * captures the Provider, and injectMembers later resolves it and delegates the field write to the
 * AbsFragment base injector.
 */
package io.norvaza.startupshow.ui.fragment.player;

import dagger.MembersInjector;

import io.norvaza.core.di.viewmodel.AppViewModelFactory;
import io.norvaza.startupshow.ui.fragment.base.AbsFragment_MembersInjector;

import javax.inject.Provider;

public final class CastVideoPlayerFragment_MembersInjector implements MembersInjector<CastVideoPlayerFragment> {
  private final Provider<AppViewModelFactory> appViewModelFactoryProvider;

  public CastVideoPlayerFragment_MembersInjector(
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    this.appViewModelFactoryProvider = appViewModelFactoryProvider;
  }

  public static MembersInjector<CastVideoPlayerFragment> create(
      Provider<AppViewModelFactory> appViewModelFactoryProvider) {
    return new CastVideoPlayerFragment_MembersInjector(appViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CastVideoPlayerFragment instance) {
    // Reuses the base setter because the field belongs to AbsFragment. The instance must therefore
    // be an AbsFragment, which the setter's parameter type enforces.
    AbsFragment_MembersInjector.injectAppViewModelFactory(instance, appViewModelFactoryProvider.get());
  }
}
