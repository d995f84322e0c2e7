/*
 * Supplies a MediaSessionConnector by taking a MediaSessionCompat from its provider and passing it
 * to MediaPlayerModule.provideMediaSessionConnector. That MediaSessionCompat is the type
 * MediaPlayerModule_ProvideMediaSessionCompatFactory produces. Neither class keeps an instance, so
 * the connector shares a session with other users only if the session binding is scoped outside
 * these classes.
 */
package io.norvaza.core.di.module;

import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideMediaSessionConnectorFactory
    implements Factory<MediaSessionConnector> {
  private final MediaPlayerModule module;

  private final Provider<MediaSessionCompat> mediaSessionCompatProvider;

  public MediaPlayerModule_ProvideMediaSessionConnectorFactory(
      MediaPlayerModule module, Provider<MediaSessionCompat> mediaSessionCompatProvider) {
    this.module = module;
    this.mediaSessionCompatProvider = mediaSessionCompatProvider;
  }

  @Override
  public MediaSessionConnector get() {
    return provideInstance(module, mediaSessionCompatProvider);
  }

  public static MediaSessionConnector provideInstance(
      MediaPlayerModule module, Provider<MediaSessionCompat> mediaSessionCompatProvider) {
    // The session is requested on each call, so two get() calls see the same session only when its
    // provider returns the same object.
    return proxyProvideMediaSessionConnector(module, mediaSessionCompatProvider.get());
  }

  public static MediaPlayerModule_ProvideMediaSessionConnectorFactory create(
      MediaPlayerModule module, Provider<MediaSessionCompat> mediaSessionCompatProvider) {
    return new MediaPlayerModule_ProvideMediaSessionConnectorFactory(
        module, mediaSessionCompatProvider);
  }

  /** Proxies {@link MediaPlayerModule#provideMediaSessionConnector(MediaSessionCompat)}. */
  public static MediaSessionConnector proxyProvideMediaSessionConnector(
      MediaPlayerModule instance, MediaSessionCompat mediaSessionCompat) {
    // A null connector from the module raises a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideMediaSessionConnector(mediaSessionCompat),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
