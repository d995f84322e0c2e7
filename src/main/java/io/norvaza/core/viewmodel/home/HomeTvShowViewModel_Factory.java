/*
 * Builds HomeTvShowViewModel instances from user, settings, TV show and favorite repository
 * providers held in final fields. get routes the providers through provideInstance. That method
 * resolves each one once and hands the four repositories to the view model constructor in field
 * order. create mirrors the constructor, and newHomeTvShowViewModel builds from repositories the
 * caller supplies.
 */
package io.norvaza.core.viewmodel.home;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.TvShowRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

/**
 * Can stand in as a Provider of HomeTvShowViewModel.
 */
public final class HomeTvShowViewModel_Factory implements Factory<HomeTvShowViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<TvShowRepository> tvShowRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public HomeTvShowViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Stored as given, with no null check.
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.tvShowRepositoryProvider = tvShowRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public HomeTvShowViewModel get() {
    // Returns a new view model each time it is called.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, tvShowRepositoryProvider, favoriteRepositoryProvider);
  }

  public static HomeTvShowViewModel provideInstance(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // The user provider is resolved first and the favorite provider last. If any lookup throws,
    // the later ones are not attempted and no view model results.
    return new HomeTvShowViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), tvShowRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }

  public static HomeTvShowViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    // Identical in effect to the public constructor.
    return new HomeTvShowViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, tvShowRepositoryProvider, favoriteRepositoryProvider);
  }

  public static HomeTvShowViewModel newHomeTvShowViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, TvShowRepository tvShowRepository,
      FavoriteRepository favoriteRepository) {
    // Needs no providers, so the caller controls exactly which repositories are used.
    return new HomeTvShowViewModel(userRepository, settingsRepository, tvShowRepository, favoriteRepository);
  }
}
