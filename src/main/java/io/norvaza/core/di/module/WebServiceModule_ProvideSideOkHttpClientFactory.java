/*
 * Produces the OkHttpClient for the side API from three parts: an HttpLoggingInterceptor, an
 * HttpErrorInterceptor and an HttpEventListener. The constructor and create only store the module
 * and the three providers. When get() runs, provideInstance resolves each provider and passes the
 * concrete objects to proxyProvideSideOkHttpClient. That method asks
 * WebServiceModule.provideSideOkHttpClient to assemble the client and fails with
 * NullPointerException if it returns null. Every get() repeats the whole chain rather than keeping
 * a client in this class.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.utils.HttpErrorInterceptor;
import io.norvaza.core.datasource.utils.HttpEventListener;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class WebServiceModule_ProvideSideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final WebServiceModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<HttpErrorInterceptor> errorInterceptorProvider;

  /**
   * Resolved separately from the two interceptors and passed to the module as its own argument.
   */
  private final Provider<HttpEventListener> eventListenerProvider;

  public WebServiceModule_ProvideSideOkHttpClientFactory(WebServiceModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HttpErrorInterceptor> errorInterceptorProvider,
      Provider<HttpEventListener> eventListenerProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.errorInterceptorProvider = errorInterceptorProvider;
    this.eventListenerProvider = eventListenerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, loggingInterceptorProvider, errorInterceptorProvider, eventListenerProvider);
  }

  public static OkHttpClient provideInstance(WebServiceModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HttpErrorInterceptor> errorInterceptorProvider,
      Provider<HttpEventListener> eventListenerProvider) {
    // Resolution order is logging interceptor, then error interceptor, then event listener. An
    // exception from any of them stops the chain before the module is called.
    return proxyProvideSideOkHttpClient(module, loggingInterceptorProvider.get(), errorInterceptorProvider.get(), eventListenerProvider.get());
  }

  public static WebServiceModule_ProvideSideOkHttpClientFactory create(WebServiceModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HttpErrorInterceptor> errorInterceptorProvider,
      Provider<HttpEventListener> eventListenerProvider) {
    return new WebServiceModule_ProvideSideOkHttpClientFactory(module, loggingInterceptorProvider, errorInterceptorProvider, eventListenerProvider);
  }

  public static OkHttpClient proxyProvideSideOkHttpClient(WebServiceModule instance,
      HttpLoggingInterceptor loggingInterceptor, HttpErrorInterceptor errorInterceptor,
      HttpEventListener eventListener) {
    return Preconditions.checkNotNull(instance.provideSideOkHttpClient(loggingInterceptor, errorInterceptor, eventListener), "Cannot return null from a non-@Nullable @Provides method");
  }
}
