/*
 * Builds PlayerViewModel objects from a UserRepository, a SettingsRepository and a PlayerManager,
 * each taken from a stored provider when get() runs. create only keeps the three providers, and
 * newPlayerViewModel takes ready objects. If the PlayerManager provider is a
 * PlayerManager_Factory, each lookup here also builds a new PlayerManager from that factory's own
 * four providers.
 */
package io.norvaza.core.viewmodel;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.UserRepository;
import io.norvaza.core.player.PlayerManager;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<PlayerManager> playerManagerProvider;

  public PlayerViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PlayerManager> playerManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.playerManagerProvider = playerManagerProvider;
  }

  @Override
  public PlayerViewModel get() {
    return provideInstance(userRepositoryProvider, settingsRepositoryProvider, playerManagerProvider);
  }

  public static PlayerViewModel provideInstance(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PlayerManager> playerManagerProvider) {
    // The PlayerManager is fetched last, after both repositories, and an exception from any
    // provider leaves no PlayerViewModel.
    return new PlayerViewModel(userRepositoryProvider.get(), settingsRepositoryProvider.get(), playerManagerProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PlayerManager> playerManagerProvider) {
    return new PlayerViewModel_Factory(userRepositoryProvider, settingsRepositoryProvider, playerManagerProvider);
  }

  public static PlayerViewModel newPlayerViewModel(UserRepository userRepository,
      SettingsRepository settingsRepository, PlayerManager playerManager) {
    return new PlayerViewModel(userRepository, settingsRepository, playerManager);
  }
}
