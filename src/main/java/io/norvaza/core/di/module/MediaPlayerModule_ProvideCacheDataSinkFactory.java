/*
 * Produces a CacheDataSink by calling provideCacheDataSink on a held MediaPlayerModule with a
 * SimpleCache and a Context, each resolved from its provider on every get(). In this document that
 * sink is one of the three inputs that MediaPlayerModule_ProvideCacheDataSourceFactory hands to
 * provideCacheDataSource. Building a cache-backed data source can therefore pull in this factory.
 */
package io.norvaza.core.di.module;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideCacheDataSinkFactory implements Factory<CacheDataSink> {
  private final MediaPlayerModule module;

  private final Provider<SimpleCache> simpleCacheProvider;

  private final Provider<Context> contextProvider;

  public MediaPlayerModule_ProvideCacheDataSinkFactory(MediaPlayerModule module,
      Provider<SimpleCache> simpleCacheProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.simpleCacheProvider = simpleCacheProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheDataSink get() {
    return provideInstance(module, simpleCacheProvider, contextProvider);
  }

  public static CacheDataSink provideInstance(MediaPlayerModule module,
      Provider<SimpleCache> simpleCacheProvider, Provider<Context> contextProvider) {
    // The cache is resolved before the context, and both reach the module method in that order.
    return proxyProvideCacheDataSink(module, simpleCacheProvider.get(), contextProvider.get());
  }

  public static MediaPlayerModule_ProvideCacheDataSinkFactory create(MediaPlayerModule module,
      Provider<SimpleCache> simpleCacheProvider, Provider<Context> contextProvider) {
    return new MediaPlayerModule_ProvideCacheDataSinkFactory(module, simpleCacheProvider, contextProvider);
  }

  public static CacheDataSink proxyProvideCacheDataSink(MediaPlayerModule instance,
      SimpleCache simpleCache, Context context) {
    // A null sink from the module raises a NullPointerException with this message, so the cache
    // data source factory downstream never receives null.
    return Preconditions.checkNotNull(instance.provideCacheDataSink(simpleCache, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
