/*
 * Supplies a SingleSampleMediaSource.Factory by passing an HttpDataSource.Factory from its
 * provider to MediaPlayerModule.provideSingleSampleMediaSourceFactory. Its input is the type that
 * MediaPlayerModule_ProvideHttpDataSourceFactoryFactory builds from a user agent and a
 * DefaultBandwidthMeter. The progressive and HLS factories depend on a DefaultDataSourceFactory,
 * but this one depends on an HttpDataSource.Factory. Nothing is cached, and each get() calls the
 * module again.
 */
package io.norvaza.core.di.module;

import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideSingleSampleMediaSourceFactoryFactory
    implements Factory<SingleSampleMediaSource.Factory> {
  private final MediaPlayerModule module;

  private final Provider<HttpDataSource.Factory> factoryProvider;

  public MediaPlayerModule_ProvideSingleSampleMediaSourceFactoryFactory(
      MediaPlayerModule module, Provider<HttpDataSource.Factory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public SingleSampleMediaSource.Factory get() {
    return provideInstance(module, factoryProvider);
  }

  public static SingleSampleMediaSource.Factory provideInstance(
      MediaPlayerModule module, Provider<HttpDataSource.Factory> factoryProvider) {
    // The HTTP data source factory is fetched on every call.
    return proxyProvideSingleSampleMediaSourceFactory(module, factoryProvider.get());
  }

  public static MediaPlayerModule_ProvideSingleSampleMediaSourceFactoryFactory create(
      MediaPlayerModule module, Provider<HttpDataSource.Factory> factoryProvider) {
    return new MediaPlayerModule_ProvideSingleSampleMediaSourceFactoryFactory(
        module, factoryProvider);
  }

  /**
   * Proxies {@link MediaPlayerModule#provideSingleSampleMediaSourceFactory(HttpDataSource.Factory)}.
   */
  public static SingleSampleMediaSource.Factory proxyProvideSingleSampleMediaSourceFactory(
      MediaPlayerModule instance, HttpDataSource.Factory factory) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSingleSampleMediaSourceFactory(factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
