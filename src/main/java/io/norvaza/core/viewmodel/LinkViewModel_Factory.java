/*
 * Builds LinkViewModel objects from a LinkRepository, a UserRepository and a SettingsRepository,
 * each held behind its own provider. The constructor and create only record the providers. Each
 * get() goes through provideInstance, which fetches the three repositories and passes them to the
 * constructor in that order. newLinkViewModel takes the repositories directly and skips the
 * providers.
 */
package io.norvaza.core.viewmodel;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.LinkRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class LinkViewModel_Factory implements Factory<LinkViewModel> {
  private final Provider<LinkRepository> linkRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * The providers are stored as given, with no null checks.
   */
  public LinkViewModel_Factory(Provider<LinkRepository> linkRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.linkRepositoryProvider = linkRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public LinkViewModel get() {
    return provideInstance(linkRepositoryProvider, userRepositoryProvider, settingsRepositoryProvider);
  }

  public static LinkViewModel provideInstance(Provider<LinkRepository> linkRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Evaluation runs left to right, so the link repository is fetched first, and an exception
    // from any provider leaves no LinkViewModel. Calling get() twice makes six provider lookups.
    return new LinkViewModel(linkRepositoryProvider.get(), userRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static LinkViewModel_Factory create(Provider<LinkRepository> linkRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new LinkViewModel_Factory(linkRepositoryProvider, userRepositoryProvider, settingsRepositoryProvider);
  }

  public static LinkViewModel newLinkViewModel(LinkRepository linkRepository,
      UserRepository userRepository, SettingsRepository settingsRepository) {
    return new LinkViewModel(linkRepository, userRepository, settingsRepository);
  }
}
