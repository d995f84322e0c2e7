/*
 * Supplies LiveTvDetailsViewModel objects built from four repositories: user, settings, live TV
 * and favorite. Each repository comes from its own stored provider, and create only records the
 * providers, so no repository is requested until get() runs. get() passes the providers to
 * provideInstance, which fetches one value from each and calls the constructor in that fixed
 * order. newLiveTvDetailsViewModel accepts the four repositories directly for callers that build
 * them elsewhere.
 */
package io.norvaza.core.viewmodel;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.LiveTvRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class LiveTvDetailsViewModel_Factory implements Factory<LiveTvDetailsViewModel> {
  /**
   * The four final provider fields are set once in the constructor and read on every get(). A null
   * one is not checked and fails only when get() calls it.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<LiveTvRepository> liveTvRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public LiveTvDetailsViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.liveTvRepositoryProvider = liveTvRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public LiveTvDetailsViewModel get() {
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, liveTvRepositoryProvider, favoriteRepositoryProvider);
  }

  public static LiveTvDetailsViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // The repositories are fetched left to right, user repository first and favorite repository
    // last. If one provider throws, the later ones are skipped. Three get() calls make twelve
    // provider lookups.
    return new LiveTvDetailsViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), liveTvRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static LiveTvDetailsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    return new LiveTvDetailsViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, liveTvRepositoryProvider, favoriteRepositoryProvider);
  }

  public static LiveTvDetailsViewModel newLiveTvDetailsViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, LiveTvRepository liveTvRepository,
      FavoriteRepository favoriteRepository) {
    return new LiveTvDetailsViewModel(userRepository, settingsRepository, liveTvRepository, favoriteRepository);
  }
}
