/*
 * Produces SubtitlesManager objects from a DefaultTrackSelector supplied by a provider. create
 * stores the provider, and get() routes through provideInstance to fetch the selector and build
 * the manager. newSubtitlesManager builds a manager from a selector the caller already has.
 */
package io.norvaza.core.player.managers;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubtitlesManager_Factory implements Factory<SubtitlesManager> {
  private final Provider<DefaultTrackSelector> trackSelectorProvider;

  public SubtitlesManager_Factory(Provider<DefaultTrackSelector> trackSelectorProvider) {
    this.trackSelectorProvider = trackSelectorProvider;
  }

  @Override
  public SubtitlesManager get() {
    return provideInstance(trackSelectorProvider);
  }

  public static SubtitlesManager provideInstance(
      Provider<DefaultTrackSelector> trackSelectorProvider) {
    // The selector is fetched here, not when the factory is made, so the provider is consulted
    // only once a manager is requested.
    return new SubtitlesManager(trackSelectorProvider.get());
  }

  public static SubtitlesManager_Factory create(
      Provider<DefaultTrackSelector> trackSelectorProvider) {
    return new SubtitlesManager_Factory(trackSelectorProvider);
  }

  public static SubtitlesManager newSubtitlesManager(DefaultTrackSelector trackSelector) {
    return new SubtitlesManager(trackSelector);
  }
}
