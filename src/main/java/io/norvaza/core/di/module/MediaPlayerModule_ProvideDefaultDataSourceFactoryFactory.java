/*
 * Builds a DefaultDataSourceFactory by giving the held MediaPlayerModule a Context, a
 * DefaultBandwidthMeter and an HttpDataSource.Factory, all resolved from providers on each get().
 * The bandwidth meter comes from a sibling factory in this document. The resulting
 * DefaultDataSourceFactory is in turn consumed by MediaPlayerModule_ProvideCacheDataSourceFactory.
 * This factory therefore links bandwidth measurement and HTTP transport to the cache-backed data
 * source.
 */
package io.norvaza.core.di.module;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideDefaultDataSourceFactoryFactory implements Factory<DefaultDataSourceFactory> {
  private final MediaPlayerModule module;

  private final Provider<Context> contextProvider;

  /**
   * Yields the meter produced by MediaPlayerModule_ProvideDefaultBandwidthMeterFactory when the
   * graph binds DefaultBandwidthMeter to it.
   */
  private final Provider<DefaultBandwidthMeter> bandwidthMeterProvider;

  /**
   * Yields the HTTP data-source factory that the module receives as baseDataSourceFactory. The
   * field's generic name refers to that ExoPlayer type, not to this class.
   */
  private final Provider<HttpDataSource.Factory> factoryProvider;

  public MediaPlayerModule_ProvideDefaultDataSourceFactoryFactory(MediaPlayerModule module,
      Provider<Context> contextProvider, Provider<DefaultBandwidthMeter> bandwidthMeterProvider,
      Provider<HttpDataSource.Factory> factoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.bandwidthMeterProvider = bandwidthMeterProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public DefaultDataSourceFactory get() {
    return provideInstance(module, contextProvider, bandwidthMeterProvider, factoryProvider);
  }

  public static DefaultDataSourceFactory provideInstance(MediaPlayerModule module,
      Provider<Context> contextProvider, Provider<DefaultBandwidthMeter> bandwidthMeterProvider,
      Provider<HttpDataSource.Factory> factoryProvider) {
    // Resolution runs context, then bandwidth meter, then HTTP factory. Resolving the meter can
    // itself call the bandwidth meter factory, which needs a Context too.
    return proxyProvideDefaultDataSourceFactory(module, contextProvider.get(), bandwidthMeterProvider.get(), factoryProvider.get());
  }

  public static MediaPlayerModule_ProvideDefaultDataSourceFactoryFactory create(
      MediaPlayerModule module, Provider<Context> contextProvider,
      Provider<DefaultBandwidthMeter> bandwidthMeterProvider,
      Provider<HttpDataSource.Factory> factoryProvider) {
    return new MediaPlayerModule_ProvideDefaultDataSourceFactoryFactory(module, contextProvider, bandwidthMeterProvider, factoryProvider);
  }

  /**
   * Use this when all three inputs already exist. They reach provideDefaultDataSourceFactory in
   * the same order as above.
   */
  public static DefaultDataSourceFactory proxyProvideDefaultDataSourceFactory(
      MediaPlayerModule instance, Context context, DefaultBandwidthMeter bandwidthMeter,
      HttpDataSource.Factory baseDataSourceFactory) {
    // A null from the module raises a NullPointerException with this message, so the cache data
    // source never receives a null upstream factory.
    return Preconditions.checkNotNull(instance.provideDefaultDataSourceFactory(context, bandwidthMeter, baseDataSourceFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
