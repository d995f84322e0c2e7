/*
 * Supplies an ExoTrackSelection.Factory from MediaPlayerModule.provideTrackSelectionFactory, which
 * takes no arguments, so only the module is stored. ExoTrackSelection.Factory is the second input
 * taken by the DefaultTrackSelector factory in this package. Each get() calls the module again.
 */
package io.norvaza.core.di.module;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaPlayerModule_ProvideTrackSelectionFactoryFactory
    implements Factory<ExoTrackSelection.Factory> {
  private final MediaPlayerModule module;

  public MediaPlayerModule_ProvideTrackSelectionFactoryFactory(MediaPlayerModule module) {
    this.module = module;
  }

  @Override
  public ExoTrackSelection.Factory get() {
    return provideInstance(module);
  }

  public static ExoTrackSelection.Factory provideInstance(MediaPlayerModule module) {
    return proxyProvideTrackSelectionFactory(module);
  }

  public static MediaPlayerModule_ProvideTrackSelectionFactoryFactory create(MediaPlayerModule module) {
    return new MediaPlayerModule_ProvideTrackSelectionFactoryFactory(module);
  }

  /** Proxies {@link MediaPlayerModule#provideTrackSelectionFactory()}. */
  public static ExoTrackSelection.Factory proxyProvideTrackSelectionFactory(MediaPlayerModule instance) {
    // A null from the module throws a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        instance.provideTrackSelectionFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
