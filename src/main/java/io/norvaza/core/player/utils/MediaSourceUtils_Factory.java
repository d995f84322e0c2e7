/*
 * Builds MediaSourceUtils from two ExoPlayer source factories, one for progressive media and one
 * for HLS, each supplied by its own provider. The constructor and create only keep the providers.
 * get() hands them to provideInstance, which fetches both factories and passes them to the
 * constructor with the progressive one first. newMediaSourceUtils takes the two factories
 * directly.
 */
package io.norvaza.core.player.utils;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaSourceUtils_Factory implements Factory<MediaSourceUtils> {
  private final Provider<ProgressiveMediaSource.Factory> progressiveMediaSourceFactoryProvider;

  private final Provider<HlsMediaSource.Factory> hlsMediaSourceFactoryProvider;

  public MediaSourceUtils_Factory(
      Provider<ProgressiveMediaSource.Factory> progressiveMediaSourceFactoryProvider,
      Provider<HlsMediaSource.Factory> hlsMediaSourceFactoryProvider) {
    this.progressiveMediaSourceFactoryProvider = progressiveMediaSourceFactoryProvider;
    this.hlsMediaSourceFactoryProvider = hlsMediaSourceFactoryProvider;
  }

  @Override
  public MediaSourceUtils get() {
    return provideInstance(progressiveMediaSourceFactoryProvider, hlsMediaSourceFactoryProvider);
  }

  public static MediaSourceUtils provideInstance(
      Provider<ProgressiveMediaSource.Factory> progressiveMediaSourceFactoryProvider,
      Provider<HlsMediaSource.Factory> hlsMediaSourceFactoryProvider) {
    // The progressive factory is fetched before the HLS one, and if fetching either throws, no
    // MediaSourceUtils is created. A second get() fetches both again, for four lookups in all.
    return new MediaSourceUtils(progressiveMediaSourceFactoryProvider.get(), hlsMediaSourceFactoryProvider.get());
  }

  public static MediaSourceUtils_Factory create(
      Provider<ProgressiveMediaSource.Factory> progressiveMediaSourceFactoryProvider,
      Provider<HlsMediaSource.Factory> hlsMediaSourceFactoryProvider) {
    return new MediaSourceUtils_Factory(progressiveMediaSourceFactoryProvider, hlsMediaSourceFactoryProvider);
  }

  public static MediaSourceUtils newMediaSourceUtils(
      ProgressiveMediaSource.Factory progressiveMediaSourceFactory,
      HlsMediaSource.Factory hlsMediaSourceFactory) {
    return new MediaSourceUtils(progressiveMediaSourceFactory, hlsMediaSourceFactory);
  }
}
