/*
 * Supplies an HttpDataSource.Factory by passing a user agent string and a DefaultBandwidthMeter,
 * each taken from its own provider, to MediaPlayerModule.provideHttpDataSourceFactory. The static
 * provideInstance and proxy methods let callers build the value without an instance of this class,
 * and get() just delegates to them. Nothing is cached here, so each get() fetches both inputs
 * again.
 */
package io.norvaza.core.di.module;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideHttpDataSourceFactoryFactory
    implements Factory<HttpDataSource.Factory> {
  private final MediaPlayerModule module;

  private final Provider<String> userAgentProvider;

  private final Provider<DefaultBandwidthMeter> bandwidthMeterProvider;

  public MediaPlayerModule_ProvideHttpDataSourceFactoryFactory(
      MediaPlayerModule module,
      Provider<String> userAgentProvider,
      Provider<DefaultBandwidthMeter> bandwidthMeterProvider) {
    this.module = module;
    this.userAgentProvider = userAgentProvider;
    this.bandwidthMeterProvider = bandwidthMeterProvider;
  }

  @Override
  public HttpDataSource.Factory get() {
    return provideInstance(module, userAgentProvider, bandwidthMeterProvider);
  }

  public static HttpDataSource.Factory provideInstance(
      MediaPlayerModule module,
      Provider<String> userAgentProvider,
      Provider<DefaultBandwidthMeter> bandwidthMeterProvider) {
    // Arguments evaluate left to right, so the user agent provider is asked before the bandwidth
    // meter provider, and both are asked on every call.
    return proxyProvideHttpDataSourceFactory(
        module, userAgentProvider.get(), bandwidthMeterProvider.get());
  }

  public static MediaPlayerModule_ProvideHttpDataSourceFactoryFactory create(
      MediaPlayerModule module,
      Provider<String> userAgentProvider,
      Provider<DefaultBandwidthMeter> bandwidthMeterProvider) {
    return new MediaPlayerModule_ProvideHttpDataSourceFactoryFactory(
        module, userAgentProvider, bandwidthMeterProvider);
  }

  /** Proxies {@link MediaPlayerModule#provideHttpDataSourceFactory(String, DefaultBandwidthMeter)}. */
  public static HttpDataSource.Factory proxyProvideHttpDataSourceFactory(
      MediaPlayerModule instance,
      String userAgent,
      DefaultBandwidthMeter bandwidthMeter) {
    // A null from the module raises a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        instance.provideHttpDataSourceFactory(userAgent, bandwidthMeter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
