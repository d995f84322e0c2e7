/*
 * Supplies an HttpLoggingInterceptor by taking an HttpLoggingInterceptor.Logger from its provider
 * and passing it to the module's provideLoggingInterceptor. get() forwards the stored module and
 * provider to the static provideInstance, which resolves the logger and calls
 * proxyProvideLoggingInterceptor. A null interceptor from the module raises a
 * NullPointerException.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.logging.HttpLoggingInterceptor.Logger;

public final class WebServiceModule_ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final WebServiceModule module;

  /**
   * Supplies the Logger that the module wires into the interceptor; it is resolved on each get().
   */
  private final Provider<Logger> loggerProvider;

  public WebServiceModule_ProvideLoggingInterceptorFactory(WebServiceModule module,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideInstance(module, loggerProvider);
  }

  public static HttpLoggingInterceptor provideInstance(WebServiceModule module,
      Provider<Logger> loggerProvider) {
    // The logger is fetched first; if its provider throws, the module method is not called.
    return proxyProvideLoggingInterceptor(module, loggerProvider.get());
  }

  public static WebServiceModule_ProvideLoggingInterceptorFactory create(WebServiceModule module,
      Provider<Logger> loggerProvider) {
    return new WebServiceModule_ProvideLoggingInterceptorFactory(module, loggerProvider);
  }

  public static HttpLoggingInterceptor proxyProvideLoggingInterceptor(WebServiceModule instance,
      Logger logger) {
    // checkNotNull throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideLoggingInterceptor(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
