/*
 * Supplies an existing FavoriteService with its three dependencies. It reuses the static injectors
 * of AbsLifecycleService and AbsFavoriteService instead of declaring setters of its own.
 * injectMembers sets the notification manager through the lifecycle-service injector first. It
 * then sets the favorite and user repositories through the favorite-service injector. Each
 * provider is resolved once per injectMembers call. The fields filled are the ones those shared
 * injectors assign, so a field added to FavoriteService itself would need its own setter and its
 * own line in injectMembers.
 */
package io.norvaza.startupshow.background;

import dagger.MembersInjector;

import io.norvaza.core.background.AbsFavoriteService_MembersInjector;
import io.norvaza.core.background.AbsLifecycleService_MembersInjector;
import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.UserRepository;
import io.norvaza.core.utils.StartupNotificationManager;

import javax.inject.Provider;

public final class FavoriteService_MembersInjector implements MembersInjector<FavoriteService> {
  private final Provider<StartupNotificationManager> startupNotificationManagerProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public FavoriteService_MembersInjector(
      Provider<StartupNotificationManager> startupNotificationManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.startupNotificationManagerProvider = startupNotificationManagerProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<FavoriteService> create(
      Provider<StartupNotificationManager> startupNotificationManagerProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Only stores the providers and returns them behind the MembersInjector interface. Nothing is
    // resolved until injectMembers is called.
    return new FavoriteService_MembersInjector(startupNotificationManagerProvider, favoriteRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(FavoriteService instance) {
    // The lifecycle-level member is injected before the favorite-level members, following Dagger's
    // rule of injecting supertype members before subtype members.
    AbsLifecycleService_MembersInjector.injectStartupNotificationManager(instance, startupNotificationManagerProvider.get());
    AbsFavoriteService_MembersInjector.injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
    // The user repository is written last. If any earlier provider throws, this field is left
    // untouched.
    AbsFavoriteService_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
  }
}
