/*
 * Supplies an HlsMediaSource.Factory built by MediaPlayerModule.provideHlsMediaSourceFactory from
 * a DefaultDataSourceFactory taken from its provider. get() goes through provideInstance, which
 * fetches the data source factory, and then through the proxy method, which checks the result for
 * null. No instance is held, so repeated get() calls build again unless an outer scope keeps the
 * result.
 */
package io.norvaza.core.di.module;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideHlsMediaSourceFactoryFactory
    implements Factory<HlsMediaSource.Factory> {
  private final MediaPlayerModule module;

  private final Provider<DefaultDataSourceFactory> factoryProvider;

  public MediaPlayerModule_ProvideHlsMediaSourceFactoryFactory(
      MediaPlayerModule module, Provider<DefaultDataSourceFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public HlsMediaSource.Factory get() {
    return provideInstance(module, factoryProvider);
  }

  public static HlsMediaSource.Factory provideInstance(
      MediaPlayerModule module, Provider<DefaultDataSourceFactory> factoryProvider) {
    // The DefaultDataSourceFactory is requested on each call, so whether it is new or reused
    // depends on its own provider.
    return proxyProvideHlsMediaSourceFactory(module, factoryProvider.get());
  }

  public static MediaPlayerModule_ProvideHlsMediaSourceFactoryFactory create(
      MediaPlayerModule module, Provider<DefaultDataSourceFactory> factoryProvider) {
    return new MediaPlayerModule_ProvideHlsMediaSourceFactoryFactory(module, factoryProvider);
  }

  /** Proxies {@link MediaPlayerModule#provideHlsMediaSourceFactory(DefaultDataSourceFactory)}. */
  public static HlsMediaSource.Factory proxyProvideHlsMediaSourceFactory(
      MediaPlayerModule instance, DefaultDataSourceFactory factory) {
    // Rejects a null result with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideHlsMediaSourceFactory(factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
