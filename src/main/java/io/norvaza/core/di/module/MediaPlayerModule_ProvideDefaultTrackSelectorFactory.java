package io.norvaza.core.di.module;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DefaultTrackSelector from a Context and a ExoTrackSelection.Factory. Nothing is cached
 * here, so each get() gets whatever the module builds on that call unless an outer scope keeps the
 * result.
 */
public final class MediaPlayerModule_ProvideDefaultTrackSelectorFactory
    implements Factory<DefaultTrackSelector> {
  private final MediaPlayerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ExoTrackSelection.Factory> factoryProvider;

  public MediaPlayerModule_ProvideDefaultTrackSelectorFactory(
      MediaPlayerModule module,
      Provider<Context> contextProvider,
      Provider<ExoTrackSelection.Factory> factoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public DefaultTrackSelector get() {
    return provideInstance(module, contextProvider, factoryProvider);
  }

  public static DefaultTrackSelector provideInstance(
      MediaPlayerModule module,
      Provider<Context> contextProvider,
      Provider<ExoTrackSelection.Factory> factoryProvider) {
    // Java evaluates arguments left to right, so the Context provider is asked before the
    // ExoTrackSelection.Factory provider. Both are asked again on every call.
    return proxyProvideDefaultTrackSelector(
        module, contextProvider.get(), factoryProvider.get());
  }

  public static MediaPlayerModule_ProvideDefaultTrackSelectorFactory create(
      MediaPlayerModule module,
      Provider<Context> contextProvider,
      Provider<ExoTrackSelection.Factory> factoryProvider) {
    return new MediaPlayerModule_ProvideDefaultTrackSelectorFactory(
        module, contextProvider, factoryProvider);
  }

  /** Proxies {@link MediaPlayerModule#provideDefaultTrackSelector(Context, ExoTrackSelection.Factory)}. */
  public static DefaultTrackSelector proxyProvideDefaultTrackSelector(
      MediaPlayerModule instance,
      Context context,
      ExoTrackSelection.Factory factory) {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideDefaultTrackSelector(context, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
