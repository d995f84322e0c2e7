/*
 * Wraps a SimpleExoPlayer, taken from a provider each time get() runs, in a new ExoPlayerManager.
 * create only stores the provider, and newExoPlayerManager takes a player directly.
 */
package io.norvaza.core.player.managers;

import com.google.android.exoplayer2.SimpleExoPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExoPlayerManager_Factory implements Factory<ExoPlayerManager> {
  private final Provider<SimpleExoPlayer> playerProvider;

  public ExoPlayerManager_Factory(Provider<SimpleExoPlayer> playerProvider) {
    this.playerProvider = playerProvider;
  }

  @Override
  public ExoPlayerManager get() {
    return provideInstance(playerProvider);
  }

  public static ExoPlayerManager provideInstance(Provider<SimpleExoPlayer> playerProvider) {
    // There is one provider lookup per call, so each ExoPlayerManager gets whatever player the
    // provider returns at that moment.
    return new ExoPlayerManager(playerProvider.get());
  }

  public static ExoPlayerManager_Factory create(Provider<SimpleExoPlayer> playerProvider) {
    return new ExoPlayerManager_Factory(playerProvider);
  }

  public static ExoPlayerManager newExoPlayerManager(SimpleExoPlayer player) {
    return new ExoPlayerManager(player);
  }
}
