/*
 * Supplies a LeastRecentlyUsedCacheEvictor by giving a Context from its provider to
 * MediaPlayerModule.provideLeastRecentlyUsedCacheEvictor. Its output is the type that
 * MediaPlayerModule_ProvideSimpleCacheFactory takes through its evictor provider. Without a scope
 * around this factory, every get() calls the module again.
 */
package io.norvaza.core.di.module;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideLeastRecentlyUsedCacheEvictorFactory
    implements Factory<LeastRecentlyUsedCacheEvictor> {
  private final MediaPlayerModule module;

  private final Provider<Context> contextProvider;

  public MediaPlayerModule_ProvideLeastRecentlyUsedCacheEvictorFactory(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LeastRecentlyUsedCacheEvictor get() {
    return provideInstance(module, contextProvider);
  }

  public static LeastRecentlyUsedCacheEvictor provideInstance(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    // The Context is read on each call rather than captured in the constructor.
    return proxyProvideLeastRecentlyUsedCacheEvictor(module, contextProvider.get());
  }

  public static MediaPlayerModule_ProvideLeastRecentlyUsedCacheEvictorFactory create(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    return new MediaPlayerModule_ProvideLeastRecentlyUsedCacheEvictorFactory(
        module, contextProvider);
  }

  /** Proxies {@link MediaPlayerModule#provideLeastRecentlyUsedCacheEvictor(Context)}. */
  public static LeastRecentlyUsedCacheEvictor proxyProvideLeastRecentlyUsedCacheEvictor(
      MediaPlayerModule instance, Context context) {
    // Null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideLeastRecentlyUsedCacheEvictor(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
