/*
 * Supplies a DefaultRenderersFactory by taking a Context from its provider and passing it to
 * MediaPlayerModule.provideDefaultRenderersFactory. Nothing is cached, so every get() asks for the
 * Context again and returns what the module builds on that call.
 */
package io.norvaza.core.di.module;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideDefaultRenderersFactoryFactory
    implements Factory<DefaultRenderersFactory> {
  private final MediaPlayerModule module;

  private final Provider<Context> contextProvider;

  public MediaPlayerModule_ProvideDefaultRenderersFactoryFactory(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultRenderersFactory get() {
    return provideInstance(module, contextProvider);
  }

  public static DefaultRenderersFactory provideInstance(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    // The Context is fetched at call time, not at construction, so it follows whatever the Context
    // provider yields then.
    return proxyProvideDefaultRenderersFactory(module, contextProvider.get());
  }

  public static MediaPlayerModule_ProvideDefaultRenderersFactoryFactory create(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    return new MediaPlayerModule_ProvideDefaultRenderersFactoryFactory(module, contextProvider);
  }

  /** Proxies {@link MediaPlayerModule#provideDefaultRenderersFactory(Context)}. */
  public static DefaultRenderersFactory proxyProvideDefaultRenderersFactory(
      MediaPlayerModule instance, Context context) {
    // A null from the module becomes a NullPointerException with this message rather than a null
    // result.
    return Preconditions.checkNotNull(
        instance.provideDefaultRenderersFactory(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
