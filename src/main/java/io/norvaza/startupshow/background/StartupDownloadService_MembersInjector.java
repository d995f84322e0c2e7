/*
 * Injects six dependencies into an existing StartupDownloadService. The notification manager goes
 * through the shared lifecycle-service injector. The user, settings, movie and TV show
 * repositories and the download manager go through this class's own static setters. Each
 * injectMembers call resolves every provider exactly once, in that order, and assigns the results
 * straight into the service's fields, so those fields must be visible from this package. Adding a
 * dependency to the service means adding a provider field, a constructor parameter, a create
 * parameter, a setter and a line in injectMembers, all in matching order.
 */
package io.norvaza.startupshow.background;

import dagger.MembersInjector;

import io.norvaza.core.background.AbsLifecycleService_MembersInjector;
import io.norvaza.core.datasource.repository.MovieRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.TvShowRepository;
import io.norvaza.core.datasource.repository.UserRepository;
import io.norvaza.core.utils.StartupNotificationManager;
import io.norvaza.startupshow.utils.manager.StartupDownloadManager;

import javax.inject.Provider;

public final class StartupDownloadService_MembersInjector implements MembersInjector<StartupDownloadService> {
  private final Provider<StartupNotificationManager> startupNotificationManagerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  private final Provider<TvShowRepository> tvShowRepositoryProvider;

  private final Provider<StartupDownloadManager> startupDownloadManagerProvider;

  public StartupDownloadService_MembersInjector(
      Provider<StartupNotificationManager> startupNotificationManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<StartupDownloadManager> startupDownloadManagerProvider) {
    this.startupNotificationManagerProvider = startupNotificationManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.tvShowRepositoryProvider = tvShowRepositoryProvider;
    this.startupDownloadManagerProvider = startupDownloadManagerProvider;
  }

  public static MembersInjector<StartupDownloadService> create(
      Provider<StartupNotificationManager> startupNotificationManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<StartupDownloadManager> startupDownloadManagerProvider) {
    // Argument order here must match the constructor, because four of the six parameters are
    // Provider types the compiler tells apart only by their type argument.
    return new StartupDownloadService_MembersInjector(startupNotificationManagerProvider, userRepositoryProvider, settingsRepositoryProvider, movieRepositoryProvider, tvShowRepositoryProvider, startupDownloadManagerProvider);
  }

  @Override
  public void injectMembers(StartupDownloadService instance) {
    // The base-class member is set first, matching Dagger's rule that supertype members are
    // injected before subtype members.
    AbsLifecycleService_MembersInjector.injectStartupNotificationManager(instance, startupNotificationManagerProvider.get());
    // The remaining five fields are declared on the service itself, so they use the local setters
    // below rather than a shared injector.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectMovieRepository(instance, movieRepositoryProvider.get());
    injectTvShowRepository(instance, tvShowRepositoryProvider.get());
    // The download manager is resolved and assigned after all four repositories. If a repository
    // provider throws, the download manager stays unset.
    injectStartupDownloadManager(instance, startupDownloadManagerProvider.get());
  }

  /**
   * Each setter assigns one field directly and overwrites any earlier value. Callers that already
   * hold the dependency can set it without a provider or a MembersInjector.
   */
  public static void injectUserRepository(StartupDownloadService instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSettingsRepository(StartupDownloadService instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectMovieRepository(StartupDownloadService instance,
      MovieRepository movieRepository) {
    instance.movieRepository = movieRepository;
  }

  public static void injectTvShowRepository(StartupDownloadService instance,
      TvShowRepository tvShowRepository) {
    instance.tvShowRepository = tvShowRepository;
  }

  public static void injectStartupDownloadManager(StartupDownloadService instance,
      StartupDownloadManager startupDownloadManager) {
    // Only this setter takes a type from the startupshow package rather than core, yet it is
    // assigned the same direct way as the repositories.
    instance.startupDownloadManager = startupDownloadManager;
  }
}
