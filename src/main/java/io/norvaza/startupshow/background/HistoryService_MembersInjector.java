/*
 * Supplies an existing HistoryService with three dependencies by delegating to the static
 * injectors of AbsLifecycleService and AbsHistoryService. It declares no setters itself.
 * injectMembers first assigns the notification manager through the lifecycle-service injector. It
 * then assigns the history and user repositories through the history-service injector, resolving
 * each provider once per call. The instance must already be constructed, and its fields hold their
 * previous values until this method runs. A field declared on HistoryService itself would need a
 * setter here and a line in injectMembers.
 */
package io.norvaza.startupshow.background;

import dagger.MembersInjector;

import io.norvaza.core.background.AbsHistoryService_MembersInjector;
import io.norvaza.core.background.AbsLifecycleService_MembersInjector;
import io.norvaza.core.datasource.repository.HistoryRepository;
import io.norvaza.core.datasource.repository.UserRepository;
import io.norvaza.core.utils.StartupNotificationManager;

import javax.inject.Provider;

public final class HistoryService_MembersInjector implements MembersInjector<HistoryService> {
  private final Provider<StartupNotificationManager> startupNotificationManagerProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public HistoryService_MembersInjector(
      Provider<StartupNotificationManager> startupNotificationManagerProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.startupNotificationManagerProvider = startupNotificationManagerProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<HistoryService> create(
      Provider<StartupNotificationManager> startupNotificationManagerProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Stores the providers without resolving them. Injection work happens only in injectMembers.
    return new HistoryService_MembersInjector(startupNotificationManagerProvider, historyRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(HistoryService instance) {
    // Supertype members go first, in line with Dagger's supertype-before-subtype injection order.
    AbsLifecycleService_MembersInjector.injectStartupNotificationManager(instance, startupNotificationManagerProvider.get());
    AbsHistoryService_MembersInjector.injectHistoryRepository(instance, historyRepositoryProvider.get());
    // Assigned last. An exception from an earlier provider leaves this field unset.
    AbsHistoryService_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
  }
}
