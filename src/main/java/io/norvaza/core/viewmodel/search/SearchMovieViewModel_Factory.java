/*
 * Builds SearchMovieViewModel instances for Dagger from five providers: user, settings, movie,
 * history and favorite repositories. The component obtains the factory through create and then
 * calls get. That call routes through the static provideInstance, which resolves each provider
 * once and passes the results positionally to the view model constructor. No view model is held
 * between calls, so each get produces a fresh instance. The repositories it receives are whatever
 * the providers return at that moment.
 */
package io.norvaza.core.viewmodel.search;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.HistoryRepository;
import io.norvaza.core.datasource.repository.MovieRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class SearchMovieViewModel_Factory implements Factory<SearchMovieViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public SearchMovieViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public SearchMovieViewModel get() {
    // Passes the stored providers unchanged to provideInstance. Building the view model therefore
    // happens in exactly one place for both the instance and the static entry points.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
  }

  public static SearchMovieViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Each provider's get runs once per call, in argument order. A failure in one provider
    // prevents the later ones from being resolved and no view model is built. Swapping two
    // providers of different types would not compile, so the positional order is checked against
    // the constructor signature.
    return new SearchMovieViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), movieRepositoryProvider.get(), historyRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static SearchMovieViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Only stores the providers. Nothing is resolved until get is called, so creating the factory
    // has no effect on the repositories.
    return new SearchMovieViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
  }

  public static SearchMovieViewModel newSearchMovieViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, MovieRepository movieRepository,
      HistoryRepository historyRepository, FavoriteRepository favoriteRepository) {
    // Skips providers entirely for callers that already hold the five repositories. The arguments
    // must follow the same order as the constructor.
    return new SearchMovieViewModel(userRepository, settingsRepository, movieRepository, historyRepository, favoriteRepository);
  }
}
