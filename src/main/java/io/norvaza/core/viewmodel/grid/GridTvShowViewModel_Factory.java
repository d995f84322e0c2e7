/*
 * Builds GridTvShowViewModel instances from four providers: user, settings, TV show and favorite
 * repositories. get passes the stored providers to provideInstance, which resolves each one once
 * and feeds the results to the view model constructor in that order. newGridTvShowViewModel builds
 * from repositories the caller already holds, and create only wraps the constructor. Beyond the
 * four final fields nothing is kept, so repeated get calls do not affect each other.
 */
package io.norvaza.core.viewmodel.grid;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.TvShowRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

/**
 * Usable anywhere a Provider of GridTvShowViewModel is needed.
 */
public final class GridTvShowViewModel_Factory implements Factory<GridTvShowViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<TvShowRepository> tvShowRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public GridTvShowViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // The fields are stored as given, with no null check.
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.tvShowRepositoryProvider = tvShowRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public GridTvShowViewModel get() {
    // Returns a new view model on every call. Repository sharing comes from the providers, not
    // from this class.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, tvShowRepositoryProvider, favoriteRepositoryProvider);
  }

  public static GridTvShowViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Providers are resolved left to right, from user to favorite. An exception from one stops the
    // later lookups, and nothing is constructed.
    return new GridTvShowViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), tvShowRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static GridTvShowViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Equivalent to the public constructor.
    return new GridTvShowViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, tvShowRepositoryProvider, favoriteRepositoryProvider);
  }

  public static GridTvShowViewModel newGridTvShowViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, TvShowRepository tvShowRepository,
      FavoriteRepository favoriteRepository) {
    // No providers are involved, so the caller decides which repository instances the view model
    // receives.
    return new GridTvShowViewModel(userRepository, settingsRepository, tvShowRepository, favoriteRepository);
  }
}
