/*
 * Supplies a MediaSessionCompat built by MediaPlayerModule.provideMediaSessionCompat from a
 * Context taken from its provider. MediaPlayerModule_ProvideMediaSessionConnectorFactory takes
 * this type through its own provider. Nothing is cached, so each get() calls the module again and
 * may yield a different session unless an outer scope keeps one.
 */
package io.norvaza.core.di.module;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideMediaSessionCompatFactory
    implements Factory<MediaSessionCompat> {
  private final MediaPlayerModule module;

  private final Provider<Context> contextProvider;

  public MediaPlayerModule_ProvideMediaSessionCompatFactory(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaSessionCompat get() {
    return provideInstance(module, contextProvider);
  }

  public static MediaSessionCompat provideInstance(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    // The Context is fetched per call, not held from construction.
    return proxyProvideMediaSessionCompat(module, contextProvider.get());
  }

  public static MediaPlayerModule_ProvideMediaSessionCompatFactory create(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    return new MediaPlayerModule_ProvideMediaSessionCompatFactory(module, contextProvider);
  }

  /** Proxies {@link MediaPlayerModule#provideMediaSessionCompat(Context)}. */
  public static MediaSessionCompat proxyProvideMediaSessionCompat(
      MediaPlayerModule instance, Context context) {
    // Null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideMediaSessionCompat(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
