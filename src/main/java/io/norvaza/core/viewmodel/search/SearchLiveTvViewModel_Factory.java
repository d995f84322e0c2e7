/*
 * Builds SearchLiveTvViewModel instances for Dagger from four repository providers: user,
 * settings, live TV and favorite. A component gets the factory through create. Each call to get
 * then resolves every provider once through provideInstance and hands the four results to the view
 * model constructor in that fixed order. The factory keeps only the providers and never caches a
 * view model, so every get yields a new one. Whether the repositories inside it are shared depends
 * on what each provider returns.
 */
package io.norvaza.core.viewmodel.search;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.LiveTvRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class SearchLiveTvViewModel_Factory implements Factory<SearchLiveTvViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<LiveTvRepository> liveTvRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public SearchLiveTvViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.liveTvRepositoryProvider = liveTvRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public SearchLiveTvViewModel get() {
    // Delegates to the static provideInstance, so the same construction path is also reachable
    // without a factory instance.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, liveTvRepositoryProvider, favoriteRepositoryProvider);
  }

  public static SearchLiveTvViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Providers are resolved left to right in constructor-argument order. If any provider throws,
    // construction stops there and no view model is returned.
    return new SearchLiveTvViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), liveTvRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static SearchLiveTvViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    return new SearchLiveTvViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, liveTvRepositoryProvider, favoriteRepositoryProvider);
  }

  public static SearchLiveTvViewModel newSearchLiveTvViewModel(
      UserRepository userRepository, SettingsRepository settingsRepository,
      LiveTvRepository liveTvRepository, FavoriteRepository favoriteRepository) {
    // Takes repositories that are already resolved, for callers holding instances rather than
    // providers. The argument order must match the view model constructor exactly.
    return new SearchLiveTvViewModel(userRepository, settingsRepository, liveTvRepository, favoriteRepository);
  }
}
