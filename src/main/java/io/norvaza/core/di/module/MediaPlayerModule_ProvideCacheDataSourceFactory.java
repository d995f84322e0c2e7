/*
 * Assembles a CacheDataSource by passing a SimpleCache, a DefaultDataSourceFactory and a
 * CacheDataSink to the held MediaPlayerModule's provideCacheDataSource. All three come from
 * providers resolved on each get(). In this document the sink and the DefaultDataSourceFactory are
 * built by sibling factories, so a single get() here may cascade into building a bandwidth meter,
 * an HTTP data-source factory and a sink. The sink factory also takes a SimpleCache provider, so
 * whether sink and source share one cache depends on how that provider is bound.
 */
package io.norvaza.core.di.module;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideCacheDataSourceFactory implements Factory<CacheDataSource> {
  private final MediaPlayerModule module;

  private final Provider<SimpleCache> simpleCacheProvider;

  /**
   * Yields the DefaultDataSourceFactory that the module receives as its dataSourceFactory
   * argument.
   */
  private final Provider<DefaultDataSourceFactory> factoryProvider;

  /**
   * Yields the sink produced by MediaPlayerModule_ProvideCacheDataSinkFactory when the graph binds
   * CacheDataSink to it.
   */
  private final Provider<CacheDataSink> cacheDataSinkProvider;

  public MediaPlayerModule_ProvideCacheDataSourceFactory(MediaPlayerModule module,
      Provider<SimpleCache> simpleCacheProvider, Provider<DefaultDataSourceFactory> factoryProvider,
      Provider<CacheDataSink> cacheDataSinkProvider) {
    this.module = module;
    this.simpleCacheProvider = simpleCacheProvider;
    this.factoryProvider = factoryProvider;
    this.cacheDataSinkProvider = cacheDataSinkProvider;
  }

  @Override
  public CacheDataSource get() {
    return provideInstance(module, simpleCacheProvider, factoryProvider, cacheDataSinkProvider);
  }

  public static CacheDataSource provideInstance(MediaPlayerModule module,
      Provider<SimpleCache> simpleCacheProvider, Provider<DefaultDataSourceFactory> factoryProvider,
      Provider<CacheDataSink> cacheDataSinkProvider) {
    // The three providers are resolved in the order cache, data-source factory, then sink.
    // Resolving the factory or sink may build further objects before the module method runs.
    return proxyProvideCacheDataSource(module, simpleCacheProvider.get(), factoryProvider.get(), cacheDataSinkProvider.get());
  }

  public static MediaPlayerModule_ProvideCacheDataSourceFactory create(MediaPlayerModule module,
      Provider<SimpleCache> simpleCacheProvider, Provider<DefaultDataSourceFactory> factoryProvider,
      Provider<CacheDataSink> cacheDataSinkProvider) {
    return new MediaPlayerModule_ProvideCacheDataSourceFactory(module, simpleCacheProvider, factoryProvider, cacheDataSinkProvider);
  }

  /**
   * Direct entry point for callers that already hold every input. The inputs go to the module in
   * the same order as in provideInstance.
   */
  public static CacheDataSource proxyProvideCacheDataSource(MediaPlayerModule instance,
      SimpleCache simpleCache, DefaultDataSourceFactory dataSourceFactory,
      CacheDataSink cacheDataSink) {
    // A null from provideCacheDataSource raises a NullPointerException with this message, so
    // consumers never get a null data source.
    return Preconditions.checkNotNull(instance.provideCacheDataSource(simpleCache, dataSourceFactory, cacheDataSink), "Cannot return null from a non-@Nullable @Provides method");
  }
}
