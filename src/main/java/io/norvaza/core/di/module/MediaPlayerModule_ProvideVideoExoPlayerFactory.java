/*
 * Supplies a SimpleExoPlayer for video by taking a Context, a renderers factory, a track selector
 * and a load control from their providers and passing them to the module's provideVideoExoPlayer.
 * get() hands its stored fields to the static provideInstance, which resolves all four providers
 * and calls proxyProvideVideoExoPlayer. That static path can run without an instance of this
 * class. Each get() resolves the providers again, so whether callers share one player is decided
 * by the module and the providers, not here. A null from the module surfaces as a
 * NullPointerException instead of reaching the caller.
 */
package io.norvaza.core.di.module;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaPlayerModule_ProvideVideoExoPlayerFactory implements Factory<SimpleExoPlayer> {
  /**
   * The module that builds the player; nothing is called on it until get() runs.
   */
  private final MediaPlayerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DefaultRenderersFactory> renderersFactoryProvider;

  private final Provider<DefaultTrackSelector> trackSelectorProvider;

  private final Provider<LoadControl> loadControlProvider;

  /**
   * Only stores references; no provider is resolved here, so creating the factory never builds a
   * player or touches its dependencies.
   */
  public MediaPlayerModule_ProvideVideoExoPlayerFactory(MediaPlayerModule module,
      Provider<Context> contextProvider,
      Provider<DefaultRenderersFactory> renderersFactoryProvider,
      Provider<DefaultTrackSelector> trackSelectorProvider,
      Provider<LoadControl> loadControlProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.renderersFactoryProvider = renderersFactoryProvider;
    this.trackSelectorProvider = trackSelectorProvider;
    this.loadControlProvider = loadControlProvider;
  }

  @Override
  public SimpleExoPlayer get() {
    // Passes the fields to the static path, so instance and static callers behave the same.
    return provideInstance(module, contextProvider, renderersFactoryProvider, trackSelectorProvider, loadControlProvider);
  }

  public static SimpleExoPlayer provideInstance(MediaPlayerModule module,
      Provider<Context> contextProvider,
      Provider<DefaultRenderersFactory> renderersFactoryProvider,
      Provider<DefaultTrackSelector> trackSelectorProvider,
      Provider<LoadControl> loadControlProvider) {
    // Arguments are evaluated left to right: context, renderers factory, track selector, then load
    // control. If any provider throws, the later ones are not asked and the module method never
    // runs.
    return proxyProvideVideoExoPlayer(module, contextProvider.get(), renderersFactoryProvider.get(), trackSelectorProvider.get(), loadControlProvider.get());
  }

  /**
   * Static factory taking the same arguments as the constructor, for callers that wire factories
   * by method call rather than by new.
   */
  public static MediaPlayerModule_ProvideVideoExoPlayerFactory create(MediaPlayerModule module,
      Provider<Context> contextProvider,
      Provider<DefaultRenderersFactory> renderersFactoryProvider,
      Provider<DefaultTrackSelector> trackSelectorProvider,
      Provider<LoadControl> loadControlProvider) {
    return new MediaPlayerModule_ProvideVideoExoPlayerFactory(module, contextProvider, renderersFactoryProvider, trackSelectorProvider, loadControlProvider);
  }

  public static SimpleExoPlayer proxyProvideVideoExoPlayer(MediaPlayerModule instance,
      Context context, DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
      LoadControl loadControl) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null, so get() either returns a player or fails.
    return Preconditions.checkNotNull(instance.provideVideoExoPlayer(context, renderersFactory, trackSelector, loadControl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
