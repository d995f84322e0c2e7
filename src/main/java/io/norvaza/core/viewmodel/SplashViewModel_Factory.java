/*
 * Builds SplashViewModel objects from providers of a user, a settings and a link repository.
 * Callers get the factory from create. Each get call routes through provideInstance, which asks
 * every provider once and constructs a fresh view model. The newSplashViewModel method builds one
 * directly from repositories that are already resolved.
 */
package io.norvaza.core.viewmodel;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.LinkRepository;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<LinkRepository> linkRepositoryProvider;

  public SplashViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LinkRepository> linkRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.linkRepositoryProvider = linkRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // The factory holds no built instance, so each call yields a new SplashViewModel.
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, linkRepositoryProvider);
  }

  public static SplashViewModel provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LinkRepository> linkRepositoryProvider) {
    // The providers are asked in argument order (user, settings, link). Each parameter type is
    // distinct, so putting them in the wrong order would fail to compile rather than pass the
    // wrong repository.
    return new SplashViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), linkRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<LinkRepository> linkRepositoryProvider) {
    return new SplashViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, linkRepositoryProvider);
  }

  public static SplashViewModel newSplashViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, LinkRepository linkRepository) {
    // No providers are involved, so no lookup happens and the given objects go straight to the
    // constructor.
    return new SplashViewModel(userRepository, settingsRepository, linkRepository);
  }
}
