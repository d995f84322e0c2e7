/*
 * Builds TvShowDetailsViewModel objects from five providers: user, settings, history, favorite and
 * TV show repositories. The static create method keeps the providers in a factory. The factory's
 * get passes them to provideInstance, which resolves one repository from each and calls the
 * constructor. The static newTvShowDetailsViewModel method does the same from objects already
 * resolved. The factory keeps no instance, so every get produces a separate view model.
 */
package io.norvaza.core.viewmodel;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.HistoryRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.TvShowRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class TvShowDetailsViewModel_Factory implements Factory<TvShowDetailsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<TvShowRepository> tvShowRepositoryProvider;

  /**
   * The providers are stored as given; none is called until get runs, so building the factory does
   * not yet create any repository.
   */
  public TvShowDetailsViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.tvShowRepositoryProvider = tvShowRepositoryProvider;
  }

  @Override
  public TvShowDetailsViewModel get() {
    // The providers are forwarded in the same order as the constructor's parameters: user,
    // settings, history, favorite, TV show.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider, tvShowRepositoryProvider);
  }

  public static TvShowDetailsViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider) {
    // Java evaluates these five get calls left to right, so the TV show provider is asked last.
    // Every type differs, so a reordered argument list would not compile.
    return new TvShowDetailsViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), historyRepositoryProvider.get(), favoriteRepositoryProvider.get(), tvShowRepositoryProvider.get());
  }

  /**
   * Static entry point that just builds the factory. It does not check the providers, so a null
   * one only fails later, when get runs.
   */
  public static TvShowDetailsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider) {
    return new TvShowDetailsViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider, tvShowRepositoryProvider);
  }

  public static TvShowDetailsViewModel newTvShowDetailsViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, HistoryRepository historyRepository,
      FavoriteRepository favoriteRepository, TvShowRepository tvShowRepository) {
    // Passes the given repositories straight through, so no provider is consulted.
    return new TvShowDetailsViewModel(userRepository, settingsRepository, historyRepository, favoriteRepository, tvShowRepository);
  }
}
