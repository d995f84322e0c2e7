/*
 * Builds VlcPlayerViewModel objects from providers of a user repository, a settings repository and
 * an Android Context. The static create method stores the providers in a factory. Its get method
 * calls provideInstance, which resolves each dependency and constructs the view model. The
 * newVlcPlayerViewModel method does the same from dependencies already in hand. No instance is
 * kept between calls.
 */
package io.norvaza.core.viewmodel;

import android.content.Context;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class VlcPlayerViewModel_Factory implements Factory<VlcPlayerViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Supplies whichever Context the binding provides; the factory itself never chooses one.
   */
  private final Provider<Context> contextProvider;

  public VlcPlayerViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Context> contextProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public VlcPlayerViewModel get() {
    // Each call constructs a new VlcPlayerViewModel.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, contextProvider);
  }

  public static VlcPlayerViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Context> contextProvider) {
    // Java asks the providers left to right: user, settings, then context. A failing provider
    // stops construction.
    return new VlcPlayerViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), contextProvider.get());
  }

  public static VlcPlayerViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new VlcPlayerViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, contextProvider);
  }

  public static VlcPlayerViewModel newVlcPlayerViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, Context context) {
    // Uses the given Context and repositories directly.
    return new VlcPlayerViewModel(userRepository, settingsRepository, context);
  }
}
