/*
 * Supplies the OkHttp logging Logger that WebServiceModule.providePrettyPrintLogger builds. get()
 * and provideInstance both end in proxyProvidePrettyPrintLogger, which needs no other dependency
 * and calls the module afresh on each invocation.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor.Logger;

public final class WebServiceModule_ProvidePrettyPrintLoggerFactory implements Factory<Logger> {
  private final WebServiceModule module;

  public WebServiceModule_ProvidePrettyPrintLoggerFactory(WebServiceModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    return provideInstance(module);
  }

  public static Logger provideInstance(WebServiceModule module) {
    return proxyProvidePrettyPrintLogger(module);
  }

  public static WebServiceModule_ProvidePrettyPrintLoggerFactory create(WebServiceModule module) {
    return new WebServiceModule_ProvidePrettyPrintLoggerFactory(module);
  }

  /**
   * A null from the module raises NullPointerException carrying the message below instead of being
   * returned.
   */
  public static Logger proxyProvidePrettyPrintLogger(WebServiceModule instance) {
    return Preconditions.checkNotNull(instance.providePrettyPrintLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
