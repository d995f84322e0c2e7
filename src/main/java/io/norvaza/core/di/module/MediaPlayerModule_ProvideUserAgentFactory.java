/*
 * Supplies a user agent String by passing a Context from its provider to
 * MediaPlayerModule.provideUserAgent. A String of this kind is what
 * MediaPlayerModule_ProvideHttpDataSourceFactoryFactory takes as its user agent input. Nothing is
 * cached, so the module is called on every get().
 */
package io.norvaza.core.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideUserAgentFactory implements Factory<String> {
  private final MediaPlayerModule module;

  private final Provider<Context> contextProvider;

  public MediaPlayerModule_ProvideUserAgentFactory(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideInstance(module, contextProvider);
  }

  public static String provideInstance(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    // The Context is read per call, not stored at construction.
    return proxyProvideUserAgent(module, contextProvider.get());
  }

  public static MediaPlayerModule_ProvideUserAgentFactory create(
      MediaPlayerModule module, Provider<Context> contextProvider) {
    return new MediaPlayerModule_ProvideUserAgentFactory(module, contextProvider);
  }

  /** Proxies {@link MediaPlayerModule#provideUserAgent(Context)}. */
  public static String proxyProvideUserAgent(MediaPlayerModule instance, Context context) {
    // A null user agent is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideUserAgent(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
