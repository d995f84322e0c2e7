/*
 * Builds HomeLiveTvViewModel instances from user, settings, live TV and favorite repository
 * providers kept in final fields. Calling get sends those providers through provideInstance. That
 * method asks each provider once and passes the four repositories to the view model constructor in
 * the same order as the fields. create is a static route to the constructor, and
 * newHomeLiveTvViewModel accepts ready repositories when no providers are wanted.
 */
package io.norvaza.core.viewmodel.home;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.LiveTvRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

/**
 * Because it implements Factory, it can serve as a Provider of HomeLiveTvViewModel.
 */
public final class HomeLiveTvViewModel_Factory implements Factory<HomeLiveTvViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<LiveTvRepository> liveTvRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public HomeLiveTvViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // No validation is done here. A null provider only surfaces as a NullPointerException when get
    // reaches it.
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.liveTvRepositoryProvider = liveTvRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public HomeLiveTvViewModel get() {
    // Each call produces a separate view model instance.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, liveTvRepositoryProvider, favoriteRepositoryProvider);
  }

  public static HomeLiveTvViewModel provideInstance(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // The four get calls run in argument order, user first. If any one throws, the remaining
    // providers are skipped and no view model is returned.
    return new HomeLiveTvViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), liveTvRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static HomeLiveTvViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Same outcome as using the constructor.
    return new HomeLiveTvViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, liveTvRepositoryProvider, favoriteRepositoryProvider);
  }

  public static HomeLiveTvViewModel newHomeLiveTvViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, LiveTvRepository liveTvRepository,
      FavoriteRepository favoriteRepository) {
    // Builds the view model straight from the supplied repositories, with no lookups.
    return new HomeLiveTvViewModel(userRepository, settingsRepository, liveTvRepository, favoriteRepository);
  }
}
