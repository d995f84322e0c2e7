/*
 * Builds FavoriteMovieViewModel objects from five providers: user, settings, favorite, movie and
 * history repositories. The static create method wraps the providers in a factory. Each get call
 * goes through provideInstance, which resolves every provider once and passes the results to the
 * constructor. The static newFavoriteMovieViewModel method covers callers that already have the
 * repositories. The factory holds no built view model, so repeated get calls return distinct
 * instances.
 */
package io.norvaza.core.viewmodel.favorite;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.HistoryRepository;
import io.norvaza.core.datasource.repository.MovieRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class FavoriteMovieViewModel_Factory implements Factory<FavoriteMovieViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  /**
   * Only stores the providers; no repository is resolved until get is called.
   */
  public FavoriteMovieViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
  }

  @Override
  public FavoriteMovieViewModel get() {
    // Forwards the providers in constructor order. Here movie comes before history, unlike the TV
    // show details factory, where history comes before favorite.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, favoriteRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider);
  }

  public static FavoriteMovieViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider) {
    // The get calls run left to right, from user to history. Every parameter type is distinct, so
    // swapping two arguments fails to compile instead of passing the wrong repository. A provider
    // that throws aborts construction.
    return new FavoriteMovieViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), favoriteRepositoryProvider.get(), movieRepositoryProvider.get(), historyRepositoryProvider.get());
  }

  /**
   * The static create method does no checking. A null provider goes unnoticed until the first get
   * call throws NullPointerException.
   */
  public static FavoriteMovieViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider) {
    return new FavoriteMovieViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, favoriteRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider);
  }

  /**
   * Builds the view model from repositories the caller resolved, so no provider is involved.
   */
  public static FavoriteMovieViewModel newFavoriteMovieViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, FavoriteRepository favoriteRepository,
      MovieRepository movieRepository, HistoryRepository historyRepository) {
    return new FavoriteMovieViewModel(userRepository, settingsRepository, favoriteRepository, movieRepository, historyRepository);
  }
}
