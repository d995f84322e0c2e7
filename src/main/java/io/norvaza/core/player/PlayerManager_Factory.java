/*
 * Builds PlayerManager objects for the dagger graph from four providers: an ExoPlayerManager, a
 * SubtitlesManager, a MediaSourceUtils and a SubtitleSourceUtils. The constructor and the static
 * create method only store the providers, so nothing is fetched or built until get() runs. get()
 * hands the stored providers to provideInstance, which asks each one for a value and passes all
 * four to the PlayerManager constructor. newPlayerManager skips the providers for callers that
 * already hold the four objects.
 */
package io.norvaza.core.player;

import dagger.internal.Factory;

import io.norvaza.core.player.managers.ExoPlayerManager;
import io.norvaza.core.player.managers.SubtitlesManager;
import io.norvaza.core.player.utils.MediaSourceUtils;
import io.norvaza.core.player.utils.SubtitleSourceUtils;

import javax.inject.Provider;

public final class PlayerManager_Factory implements Factory<PlayerManager> {
  /**
   * The four provider fields are set once and never replaced. A null provider is not checked here
   * and fails with a NullPointerException only when get() first calls it.
   */
  private final Provider<ExoPlayerManager> exoPlayerManagerProvider;

  private final Provider<SubtitlesManager> subtitlesManagerProvider;

  private final Provider<MediaSourceUtils> mediaSourceUtilsProvider;

  private final Provider<SubtitleSourceUtils> subtitleSourceUtilsProvider;

  public PlayerManager_Factory(Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<SubtitlesManager> subtitlesManagerProvider,
      Provider<MediaSourceUtils> mediaSourceUtilsProvider,
      Provider<SubtitleSourceUtils> subtitleSourceUtilsProvider) {
    this.exoPlayerManagerProvider = exoPlayerManagerProvider;
    this.subtitlesManagerProvider = subtitlesManagerProvider;
    this.mediaSourceUtilsProvider = mediaSourceUtilsProvider;
    this.subtitleSourceUtilsProvider = subtitleSourceUtilsProvider;
  }

  @Override
  public PlayerManager get() {
    // Each call asks all four providers again, so two calls make eight provider lookups. Whether
    // they return the same objects each time is up to each provider.
    return provideInstance(exoPlayerManagerProvider, subtitlesManagerProvider, mediaSourceUtilsProvider, subtitleSourceUtilsProvider);
  }

  public static PlayerManager provideInstance(
      Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<SubtitlesManager> subtitlesManagerProvider,
      Provider<MediaSourceUtils> mediaSourceUtilsProvider,
      Provider<SubtitleSourceUtils> subtitleSourceUtilsProvider) {
    // Java evaluates these arguments left to right, so the ExoPlayerManager is fetched first and
    // the SubtitleSourceUtils last. If any provider throws, the later providers are not called and
    // no PlayerManager is built.
    return new PlayerManager(exoPlayerManagerProvider.get(), subtitlesManagerProvider.get(), mediaSourceUtilsProvider.get(), subtitleSourceUtilsProvider.get());
  }

  public static PlayerManager_Factory create(
      Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<SubtitlesManager> subtitlesManagerProvider,
      Provider<MediaSourceUtils> mediaSourceUtilsProvider,
      Provider<SubtitleSourceUtils> subtitleSourceUtilsProvider) {
    return new PlayerManager_Factory(exoPlayerManagerProvider, subtitlesManagerProvider, mediaSourceUtilsProvider, subtitleSourceUtilsProvider);
  }

  public static PlayerManager newPlayerManager(ExoPlayerManager exoPlayerManager,
      SubtitlesManager subtitlesManager, MediaSourceUtils mediaSourceUtils,
      SubtitleSourceUtils subtitleSourceUtils) {
    return new PlayerManager(exoPlayerManager, subtitlesManager, mediaSourceUtils, subtitleSourceUtils);
  }
}
