/*
 * Supplies MovieDetailsViewModel objects built from five repositories: user, settings, history,
 * favorite and movie. Each comes from its own provider, which the constructor or create stores
 * without calling, so building the factory requests no repository. Each get() forwards the five
 * providers to provideInstance, which fetches one value from each and calls the constructor with
 * them in that order. newMovieDetailsViewModel takes the five repositories directly for callers
 * that already hold them.
 */
package io.norvaza.core.viewmodel;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.HistoryRepository;
import io.norvaza.core.datasource.repository.MovieRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class MovieDetailsViewModel_Factory implements Factory<MovieDetailsViewModel> {
  /**
   * The five final provider fields are set once and read in the same order on every get(),
   * matching the order of the constructor's parameters.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  public MovieDetailsViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
  }

  @Override
  public MovieDetailsViewModel get() {
    // Each call repeats all five lookups, so two calls make ten. Whether view models share
    // repositories is up to each provider.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider, movieRepositoryProvider);
  }

  public static MovieDetailsViewModel provideInstance(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    // Java evaluates these arguments left to right, so the user repository is requested first and
    // the movie repository last. If any provider throws, the later ones are not called and nothing
    // is built.
    return new MovieDetailsViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), historyRepositoryProvider.get(), favoriteRepositoryProvider.get(), movieRepositoryProvider.get());
  }

  public static MovieDetailsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    return new MovieDetailsViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider, movieRepositoryProvider);
  }

  public static MovieDetailsViewModel newMovieDetailsViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, HistoryRepository historyRepository,
      FavoriteRepository favoriteRepository, MovieRepository movieRepository) {
    return new MovieDetailsViewModel(userRepository, settingsRepository, historyRepository, favoriteRepository, movieRepository);
  }
}
