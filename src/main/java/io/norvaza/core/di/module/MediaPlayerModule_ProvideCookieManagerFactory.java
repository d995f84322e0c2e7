/*
 * Supplies a java.net.CookieManager by calling provideCookieManager on a held MediaPlayerModule.
 * It needs no other providers, so get(), provideInstance and the proxy all just forward the
 * module.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieManager;

public final class MediaPlayerModule_ProvideCookieManagerFactory implements Factory<CookieManager> {
  private final MediaPlayerModule module;

  public MediaPlayerModule_ProvideCookieManagerFactory(MediaPlayerModule module) {
    this.module = module;
  }

  @Override
  public CookieManager get() {
    return provideInstance(module);
  }

  public static CookieManager provideInstance(MediaPlayerModule module) {
    // No dependency is resolved here. Whatever the module's provideCookieManager returns is used
    // as is once the null check passes.
    return proxyProvideCookieManager(module);
  }

  public static MediaPlayerModule_ProvideCookieManagerFactory create(MediaPlayerModule module) {
    return new MediaPlayerModule_ProvideCookieManagerFactory(module);
  }

  public static CookieManager proxyProvideCookieManager(MediaPlayerModule instance) {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideCookieManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
