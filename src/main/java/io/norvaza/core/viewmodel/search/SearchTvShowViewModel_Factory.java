/*
 * Builds SearchTvShowViewModel instances for Dagger from five providers: user, settings, TV show,
 * history and favorite repositories. A component creates the factory with create, then asks it for
 * view models through get. That call forwards the stored providers to the static provideInstance,
 * which resolves each one once and feeds the results, in order, to the view model constructor. The
 * factory caches no view model, so every get returns a new instance. The repositories come from
 * whatever the providers hand out when called.
 */
package io.norvaza.core.viewmodel.search;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.HistoryRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.TvShowRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class SearchTvShowViewModel_Factory implements Factory<SearchTvShowViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<TvShowRepository> tvShowRepositoryProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public SearchTvShowViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.tvShowRepositoryProvider = tvShowRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public SearchTvShowViewModel get() {
    // Routes through provideInstance so that the instance method and the static method share one
    // construction path.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, tvShowRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
  }

  public static SearchTvShowViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Every provider is resolved exactly once per call, left to right. If one throws, the rest are
    // not resolved and the exception propagates to the caller of get. The argument order mirrors
    // the view model constructor and is checked by the compiler through the differing types.
    return new SearchTvShowViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), tvShowRepositoryProvider.get(), historyRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static SearchTvShowViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Stores the providers without resolving them. Repositories are first requested only when get
    // is called.
    return new SearchTvShowViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, tvShowRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
  }

  public static SearchTvShowViewModel newSearchTvShowViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, TvShowRepository tvShowRepository,
      HistoryRepository historyRepository, FavoriteRepository favoriteRepository) {
    // Builds the view model from repositories the caller has already resolved, bypassing
    // providers. Arguments must stay in constructor order.
    return new SearchTvShowViewModel(userRepository, settingsRepository, tvShowRepository, historyRepository, favoriteRepository);
  }
}
