/*
 * Builds SettingsViewModel objects from four providers, for a user, settings, link and live TV
 * repository. The static create method stores the providers in a new factory. Its get method hands
 * them to provideInstance, which takes one repository from each provider and passes them to the
 * constructor. The static newSettingsViewModel method skips providers and takes repositories the
 * caller already holds. The factory never keeps a built view model, so every get call returns a
 * new one.
 */
package io.norvaza.core.viewmodel;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.LinkRepository;
import io.norvaza.core.datasource.repository.LiveTvRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * All four provider fields are final and set only in the constructor, so one factory can serve
   * any number of get calls.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<LinkRepository> linkRepositoryProvider;

  private final Provider<LiveTvRepository> liveTvRepositoryProvider;

  public SettingsViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LinkRepository> linkRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.linkRepositoryProvider = linkRepositoryProvider;
    this.liveTvRepositoryProvider = liveTvRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Nothing is cached here: calling get twice runs the constructor twice and gives two distinct
    // view models.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, linkRepositoryProvider, liveTvRepositoryProvider);
  }

  public static SettingsViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LinkRepository> linkRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider) {
    // Java evaluates arguments left to right, so the user provider is asked first and the live TV
    // provider last. A null provider throws NullPointerException before the constructor runs.
    return new SettingsViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), linkRepositoryProvider.get(), liveTvRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LinkRepository> linkRepositoryProvider,
      Provider<LiveTvRepository> liveTvRepositoryProvider) {
    return new SettingsViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, linkRepositoryProvider, liveTvRepositoryProvider);
  }

  /**
   * Uses no Provider objects, so the caller is responsible for resolving each repository
   * beforehand.
   */
  public static SettingsViewModel newSettingsViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, LinkRepository linkRepository,
      LiveTvRepository liveTvRepository) {
    return new SettingsViewModel(userRepository, settingsRepository, linkRepository, liveTvRepository);
  }
}
