/*
 * Supplies a SimpleCache by passing a Context and a LeastRecentlyUsedCacheEvictor, each from its
 * own provider, to MediaPlayerModule.provideSimpleCache. The evictor input is the type
 * MediaPlayerModule_ProvideLeastRecentlyUsedCacheEvictorFactory produces. Nothing is cached here,
 * so every get() calls the module again, and limiting how many SimpleCache objects exist is left
 * to a scope or to the module.
 */
package io.norvaza.core.di.module;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideSimpleCacheFactory implements Factory<SimpleCache> {
  private final MediaPlayerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LeastRecentlyUsedCacheEvictor> evictorProvider;

  public MediaPlayerModule_ProvideSimpleCacheFactory(
      MediaPlayerModule module,
      Provider<Context> contextProvider,
      Provider<LeastRecentlyUsedCacheEvictor> evictorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.evictorProvider = evictorProvider;
  }

  @Override
  public SimpleCache get() {
    return provideInstance(module, contextProvider, evictorProvider);
  }

  public static SimpleCache provideInstance(
      MediaPlayerModule module,
      Provider<Context> contextProvider,
      Provider<LeastRecentlyUsedCacheEvictor> evictorProvider) {
    // Arguments evaluate left to right, so the Context provider is asked first and then the
    // evictor provider, on every call.
    return proxyProvideSimpleCache(module, contextProvider.get(), evictorProvider.get());
  }

  public static MediaPlayerModule_ProvideSimpleCacheFactory create(
      MediaPlayerModule module,
      Provider<Context> contextProvider,
      Provider<LeastRecentlyUsedCacheEvictor> evictorProvider) {
    return new MediaPlayerModule_ProvideSimpleCacheFactory(
        module, contextProvider, evictorProvider);
  }

  /** Proxies {@link MediaPlayerModule#provideSimpleCache(Context, LeastRecentlyUsedCacheEvictor)}. */
  public static SimpleCache proxyProvideSimpleCache(
      MediaPlayerModule instance,
      Context context,
      LeastRecentlyUsedCacheEvictor evictor) {
    // Null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSimpleCache(context, evictor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
