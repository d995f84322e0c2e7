/*
 * Builds FavoriteTvShowViewModel objects from five providers: user, settings, favorite, TV show
 * and history repositories. The static create method stores the providers in a factory. The
 * factory's get calls provideInstance, which asks every provider for one repository and passes
 * them to the constructor. The static newFavoriteTvShowViewModel method does the same from
 * repositories the caller already holds. No instance is cached, so every get yields a new view
 * model.
 */
package io.norvaza.core.viewmodel.favorite;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.HistoryRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.TvShowRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class FavoriteTvShowViewModel_Factory implements Factory<FavoriteTvShowViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<TvShowRepository> tvShowRepositoryProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  /**
   * Only keeps the providers; none is called here, so a repository is created or fetched only when
   * get runs.
   */
  public FavoriteTvShowViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.tvShowRepositoryProvider = tvShowRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
  }

  @Override
  public FavoriteTvShowViewModel get() {
    // Passes the stored providers in constructor order: user, settings, favorite, TV show,
    // history.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, favoriteRepositoryProvider, tvShowRepositoryProvider, historyRepositoryProvider);
  }

  public static FavoriteTvShowViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider) {
    // Java evaluates these arguments left to right, so the history provider is asked last. Each
    // type differs, so a reordered list would not compile. A throwing or null provider stops
    // construction before the view model exists.
    return new FavoriteTvShowViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), favoriteRepositoryProvider.get(), tvShowRepositoryProvider.get(), historyRepositoryProvider.get());
  }

  /**
   * Static entry point that builds the factory without checking the providers, so faults show up
   * only on the first get call.
   */
  public static FavoriteTvShowViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider) {
    return new FavoriteTvShowViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, favoriteRepositoryProvider, tvShowRepositoryProvider, historyRepositoryProvider);
  }

  public static FavoriteTvShowViewModel newFavoriteTvShowViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, FavoriteRepository favoriteRepository,
      TvShowRepository tvShowRepository, HistoryRepository historyRepository) {
    // Takes already resolved repositories, so no provider lookup happens.
    return new FavoriteTvShowViewModel(userRepository, settingsRepository, favoriteRepository, tvShowRepository, historyRepository);
  }
}
