/*
 * Supplies the Fetch instance returned by AppModule.getFetch() through the Factory interface. Both
 * get() and provideInstance end in proxyGetFetch, and this class keeps no reference to any Fetch
 * between calls.
 */
package io.norvaza.startupshow.di.module;

import com.tonyodev.fetch2.Fetch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetFetchFactory implements Factory<Fetch> {
  private final AppModule module;

  public AppModule_GetFetchFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Fetch get() {
    return provideInstance(module);
  }

  public static Fetch provideInstance(AppModule module) {
    return proxyGetFetch(module);
  }

  public static AppModule_GetFetchFactory create(AppModule module) {
    return new AppModule_GetFetchFactory(module);
  }

  public static Fetch proxyGetFetch(AppModule instance) {
    // Rejects a null Fetch by throwing a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getFetch(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
