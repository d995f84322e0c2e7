/*
 * Supplies a LoadControl from MediaPlayerModule.provideLoadControl, which takes no arguments, so
 * this factory holds only the module and no providers. Each get() calls the module again, and
 * nothing is kept here.
 */
package io.norvaza.core.di.module;

import com.google.android.exoplayer2.LoadControl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaPlayerModule_ProvideLoadControlFactory implements Factory<LoadControl> {
  private final MediaPlayerModule module;

  public MediaPlayerModule_ProvideLoadControlFactory(MediaPlayerModule module) {
    this.module = module;
  }

  @Override
  public LoadControl get() {
    return provideInstance(module);
  }

  public static LoadControl provideInstance(MediaPlayerModule module) {
    return proxyProvideLoadControl(module);
  }

  public static MediaPlayerModule_ProvideLoadControlFactory create(MediaPlayerModule module) {
    return new MediaPlayerModule_ProvideLoadControlFactory(module);
  }

  /** Proxies {@link MediaPlayerModule#provideLoadControl()}. */
  public static LoadControl proxyProvideLoadControl(MediaPlayerModule instance) {
    // A null LoadControl from the module ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideLoadControl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
