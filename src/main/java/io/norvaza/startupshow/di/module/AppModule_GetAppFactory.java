/*
 * Supplies the Application from AppModule.getApp() as a Dagger Factory. get() goes through
 * provideInstance to proxyGetApp, which calls the module method on each request and holds no cache
 * of its own.
 */
package io.norvaza.startupshow.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetAppFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_GetAppFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideInstance(module);
  }

  public static Application provideInstance(AppModule module) {
    return proxyGetApp(module);
  }

  public static AppModule_GetAppFactory create(AppModule module) {
    return new AppModule_GetAppFactory(module);
  }

  public static Application proxyGetApp(AppModule instance) {
    // If getApp() returns null, this throws a NullPointerException with this message, so get()
    // never hands null to an injection site.
    return Preconditions.checkNotNull(instance.getApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
