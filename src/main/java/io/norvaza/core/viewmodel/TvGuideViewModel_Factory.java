/*
 * Builds TvGuideViewModel objects from providers of user, settings, favorite and live TV
 * repositories. The static create method wraps the providers in a factory. The factory's get
 * delegates to provideInstance, which resolves each repository and calls the constructor.
 * newTvGuideViewModel offers the same construction for repositories the caller already has. No
 * instance is cached between calls.
 */
package io.norvaza.core.viewmodel;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.LiveTvRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class TvGuideViewModel_Factory implements Factory<TvGuideViewModel> {
  /**
   * The provider fields are final and written once in the constructor, so get only reads them.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<LiveTvRepository> liveTvRepositoryProvider;

  public TvGuideViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.liveTvRepositoryProvider = liveTvRepositoryProvider;
  }

  @Override
  public TvGuideViewModel get() {
    // Each call builds a new TvGuideViewModel; the factory keeps no reference to earlier results.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, favoriteRepositoryProvider, liveTvRepositoryProvider);
  }

  public static TvGuideViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider) {
    // Provider calls run left to right: user, settings, favorite, then live TV. If any provider
    // throws, the view model is not constructed and the exception reaches the caller of get. A
    // null provider field fails here with NullPointerException.
    return new TvGuideViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), favoriteRepositoryProvider.get(), liveTvRepositoryProvider.get());
  }

  public static TvGuideViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider) {
    return new TvGuideViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, favoriteRepositoryProvider, liveTvRepositoryProvider);
  }

  /**
   * Takes resolved repositories instead of providers, so the caller picks the objects and no
   * provider lookup takes place.
   */
  public static TvGuideViewModel newTvGuideViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, FavoriteRepository favoriteRepository,
      LiveTvRepository liveTvRepository) {
    return new TvGuideViewModel(userRepository, settingsRepository, favoriteRepository, liveTvRepository);
  }
}
