/*
 * Builds HomeMovieViewModel instances from five repository providers: user, settings, movie,
 * history and favorite. The constructor or create captures them in final fields. get delegates to
 * provideInstance, which resolves each provider once and passes the five repositories to the view
 * model constructor in that order. newHomeMovieViewModel covers callers that already hold the
 * repositories. No other state exists, so any number of get calls can share one factory.
 */
package io.norvaza.core.viewmodel.home;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.HistoryRepository;
import io.norvaza.core.datasource.repository.MovieRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

/**
 * Acts as a Provider of HomeMovieViewModel wherever one is required.
 */
public final class HomeMovieViewModel_Factory implements Factory<HomeMovieViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public HomeMovieViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Providers are kept as passed. A null one is only noticed when get tries to use it.
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public HomeMovieViewModel get() {
    // A new view model is built on each call. Whether it shares repositories with earlier ones
    // depends on the providers' scoping.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
  }

  public static HomeMovieViewModel provideInstance(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Arguments are evaluated left to right, so user is resolved first and favorite last. An
    // exception in any lookup skips the rest and creates nothing.
    return new HomeMovieViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), movieRepositoryProvider.get(), historyRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static HomeMovieViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Produces the same factory as the constructor.
    return new HomeMovieViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
  }

  public static HomeMovieViewModel newHomeMovieViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, MovieRepository movieRepository,
      HistoryRepository historyRepository, FavoriteRepository favoriteRepository) {
    // Uses the given repositories directly, so no provider lookup takes place.
    return new HomeMovieViewModel(userRepository, settingsRepository, movieRepository, historyRepository, favoriteRepository);
  }
}
