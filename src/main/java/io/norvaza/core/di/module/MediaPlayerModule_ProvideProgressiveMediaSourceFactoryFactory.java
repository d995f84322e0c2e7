/*
 * Supplies a ProgressiveMediaSource.Factory by handing a DefaultDataSourceFactory from its
 * provider to MediaPlayerModule.provideProgressiveMediaSourceFactory. It takes the same
 * unqualified input type as MediaPlayerModule_ProvideHlsMediaSourceFactoryFactory, so both media
 * source factories read from one DefaultDataSourceFactory binding. get() delegates to the static
 * provideInstance, which fetches the input, and then to the proxy method, which null-checks the
 * result; nothing is cached.
 */
package io.norvaza.core.di.module;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideProgressiveMediaSourceFactoryFactory
    implements Factory<ProgressiveMediaSource.Factory> {
  private final MediaPlayerModule module;

  private final Provider<DefaultDataSourceFactory> factoryProvider;

  public MediaPlayerModule_ProvideProgressiveMediaSourceFactoryFactory(
      MediaPlayerModule module, Provider<DefaultDataSourceFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ProgressiveMediaSource.Factory get() {
    return provideInstance(module, factoryProvider);
  }

  public static ProgressiveMediaSource.Factory provideInstance(
      MediaPlayerModule module, Provider<DefaultDataSourceFactory> factoryProvider) {
    // The data source factory is fetched anew on each call rather than once at construction.
    return proxyProvideProgressiveMediaSourceFactory(module, factoryProvider.get());
  }

  public static MediaPlayerModule_ProvideProgressiveMediaSourceFactoryFactory create(
      MediaPlayerModule module, Provider<DefaultDataSourceFactory> factoryProvider) {
    return new MediaPlayerModule_ProvideProgressiveMediaSourceFactoryFactory(
        module, factoryProvider);
  }

  /**
   * Proxies {@link MediaPlayerModule#provideProgressiveMediaSourceFactory(DefaultDataSourceFactory)}
   * .
   */
  public static ProgressiveMediaSource.Factory proxyProvideProgressiveMediaSourceFactory(
      MediaPlayerModule instance, DefaultDataSourceFactory factory) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideProgressiveMediaSourceFactory(factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
