/*
 * Supplies a String from AppModule.getPackageName() as a Factory<String>, with get() forwarding
 * through provideInstance to proxyGetPackageName. The static create and proxy methods let callers
 * build the factory or read the value without holding an instance.
 */
package io.norvaza.startupshow.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetPackageNameFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_GetPackageNameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideInstance(module);
  }

  public static String provideInstance(AppModule module) {
    return proxyGetPackageName(module);
  }

  public static AppModule_GetPackageNameFactory create(AppModule module) {
    return new AppModule_GetPackageNameFactory(module);
  }

  public static String proxyGetPackageName(AppModule instance) {
    // A null package name fails here with a NullPointerException instead of being injected as
    // null.
    return Preconditions.checkNotNull(instance.getPackageName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
