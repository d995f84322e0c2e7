/*
 * Builds LoginViewModel objects from a UserRepository and a SettingsRepository. The constructor
 * and create store the two providers without calling them. get() hands them to provideInstance,
 * which fetches each repository and passes the user repository first. newLoginViewModel builds a
 * view model from repositories the caller already has, bypassing the providers.
 */
package io.norvaza.core.viewmodel;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public LoginViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider);
  }

  public static LoginViewModel provideInstance(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // A new LoginViewModel is built on each call, with both repositories fetched again. If the
    // user repository provider throws, the settings provider is not called.
    return new LoginViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new LoginViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider);
  }

  public static LoginViewModel newLoginViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository) {
    return new LoginViewModel(userRepository, settingsRepository);
  }
}
