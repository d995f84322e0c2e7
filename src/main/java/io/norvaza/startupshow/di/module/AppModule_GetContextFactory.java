/*
 * Supplies the Context held by an AppModule to Dagger's graph: get, provideInstance and
 * proxyGetContext all delegate down to module.getContext(), and a null result throws instead of
 * being passed on.
 */
package io.norvaza.startupshow.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_GetContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(AppModule module) {
    return proxyGetContext(module);
  }

  /**
   * create only wraps the module without reading it.
   */
  public static AppModule_GetContextFactory create(AppModule module) {
    return new AppModule_GetContextFactory(module);
  }

  public static Context proxyGetContext(AppModule instance) {
    return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
