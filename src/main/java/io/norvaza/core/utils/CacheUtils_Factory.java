/*
 * Creates CacheUtils from an Android Context that is obtained from a provider when get() runs.
 * create defers every lookup, and newCacheUtils takes a Context directly.
 */
package io.norvaza.core.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheUtils_Factory implements Factory<CacheUtils> {
  private final Provider<Context> contextProvider;

  public CacheUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheUtils get() {
    return provideInstance(contextProvider);
  }

  public static CacheUtils provideInstance(Provider<Context> contextProvider) {
    // A new CacheUtils is constructed on every call, even if the provider keeps returning the same
    // Context.
    return new CacheUtils(contextProvider.get());
  }

  public static CacheUtils_Factory create(Provider<Context> contextProvider) {
    return new CacheUtils_Factory(contextProvider);
  }

  public static CacheUtils newCacheUtils(Context context) {
    return new CacheUtils(context);
  }
}
