/*
 * Produces a DefaultBandwidthMeter by passing a Context, resolved from its provider on each get(),
 * to the held MediaPlayerModule's provideDefaultBandwidthMeter. In this document the meter feeds
 * MediaPlayerModule_ProvideDefaultDataSourceFactoryFactory, which hands it on to
 * provideDefaultDataSourceFactory.
 */
package io.norvaza.core.di.module;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideDefaultBandwidthMeterFactory implements Factory<DefaultBandwidthMeter> {
  private final MediaPlayerModule module;

  private final Provider<Context> contextProvider;

  public MediaPlayerModule_ProvideDefaultBandwidthMeterFactory(MediaPlayerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultBandwidthMeter get() {
    return provideInstance(module, contextProvider);
  }

  public static DefaultBandwidthMeter provideInstance(MediaPlayerModule module,
      Provider<Context> contextProvider) {
    // Because the context is resolved per call, each get() asks the module for a meter afresh. Any
    // sharing of one meter across data sources relies on how this binding is scoped.
    return proxyProvideDefaultBandwidthMeter(module, contextProvider.get());
  }

  public static MediaPlayerModule_ProvideDefaultBandwidthMeterFactory create(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    return new MediaPlayerModule_ProvideDefaultBandwidthMeterFactory(module, contextProvider);
  }

  public static DefaultBandwidthMeter proxyProvideDefaultBandwidthMeter(MediaPlayerModule instance,
      Context context) {
    // checkNotNull rejects a null meter from the module with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideDefaultBandwidthMeter(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
