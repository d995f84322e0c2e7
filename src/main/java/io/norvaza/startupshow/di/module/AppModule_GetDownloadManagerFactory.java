/*
 * Supplies a DownloadManager by asking AppModule.getDownloadManager for one, passing a Context
 * taken from the injected Provider. get() delegates to provideInstance, which resolves the Context
 * first and then calls proxyGetDownloadManager. Nothing is cached here, so each get() asks both
 * the Provider and the module again.
 */
package io.norvaza.startupshow.di.module;

import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetDownloadManagerFactory implements Factory<DownloadManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_GetDownloadManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadManager get() {
    return provideInstance(module, contextProvider);
  }

  public static DownloadManager provideInstance(AppModule module,
      Provider<Context> contextProvider) {
    // The Context is pulled from the Provider on every call, so whether it is shared or fresh
    // depends only on that Provider.
    return proxyGetDownloadManager(module, contextProvider.get());
  }

  public static AppModule_GetDownloadManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_GetDownloadManagerFactory(module, contextProvider);
  }

  public static DownloadManager proxyGetDownloadManager(AppModule instance, Context context) {
    // A null DownloadManager from the module becomes a NullPointerException here rather than a
    // null result.
    return Preconditions.checkNotNull(instance.getDownloadManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
