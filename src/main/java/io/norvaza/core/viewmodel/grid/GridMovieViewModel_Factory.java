/*
 * Builds GridMovieViewModel instances from five repository providers that are fixed when the
 * factory is made. The constructor or create stores the providers. get hands them to
 * provideInstance, which takes one repository from each and passes them to the view model
 * constructor in the order user, settings, movie, history, favorite. newGridMovieViewModel takes
 * ready repositories and uses no providers at all. The only state is the five final provider
 * fields, so one factory can answer any number of get calls.
 */
package io.norvaza.core.viewmodel.grid;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.HistoryRepository;
import io.norvaza.core.datasource.repository.MovieRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

/**
 * As a Factory, this object can be passed wherever a Provider of GridMovieViewModel is expected.
 */
public final class GridMovieViewModel_Factory implements Factory<GridMovieViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public GridMovieViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Providers are stored without a null check, so a null one only fails with a
    // NullPointerException once get reaches it.
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public GridMovieViewModel get() {
    // Each call constructs a new view model. Whether the repositories inside it are shared between
    // view models depends on how each provider is scoped.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
  }

  public static GridMovieViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Java evaluates arguments left to right, so the user provider is asked first and the favorite
    // provider last. If one of them throws, the later providers are not asked and no view model is
    // made.
    return new GridMovieViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), movieRepositoryProvider.get(), historyRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static GridMovieViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Gives the same result as calling the constructor directly.
    return new GridMovieViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
  }

  public static GridMovieViewModel newGridMovieViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, MovieRepository movieRepository,
      HistoryRepository historyRepository, FavoriteRepository favoriteRepository) {
    // The repositories are passed in ready-made, so no provider lookup happens here.
    return new GridMovieViewModel(userRepository, settingsRepository, movieRepository, historyRepository, favoriteRepository);
  }
}
