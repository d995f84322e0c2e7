/*
 * Builds a second OkHttpClient by passing only a logging interceptor and an event listener from
 * two providers to the module's providePlainOkHttpClient. Unlike the other client factory in this
 * package, it receives no error or URL interceptor. get() forwards to the static provideInstance,
 * which resolves both providers and calls proxyProvidePlainOkHttpClient, where a null client
 * becomes a NullPointerException.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.utils.HttpEventListener;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class WebServiceModule_ProvidePlainOkHttpClientFactory implements Factory<OkHttpClient> {
  private final WebServiceModule module;

  /**
   * The same interceptor type the other client factory takes; whether both clients share one
   * instance depends on the provider supplied.
   */
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<HttpEventListener> eventListenerProvider;

  /**
   * Stores the references only; no interceptor or listener is created here.
   */
  public WebServiceModule_ProvidePlainOkHttpClientFactory(WebServiceModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HttpEventListener> eventListenerProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.eventListenerProvider = eventListenerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, loggingInterceptorProvider, eventListenerProvider);
  }

  public static OkHttpClient provideInstance(WebServiceModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HttpEventListener> eventListenerProvider) {
    // Resolves the logging interceptor before the event listener; if either provider throws, the
    // client is not built.
    return proxyProvidePlainOkHttpClient(module, loggingInterceptorProvider.get(), eventListenerProvider.get());
  }

  /**
   * Static factory taking the constructor's arguments.
   */
  public static WebServiceModule_ProvidePlainOkHttpClientFactory create(WebServiceModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HttpEventListener> eventListenerProvider) {
    return new WebServiceModule_ProvidePlainOkHttpClientFactory(module, loggingInterceptorProvider, eventListenerProvider);
  }

  public static OkHttpClient proxyProvidePlainOkHttpClient(WebServiceModule instance,
      HttpLoggingInterceptor interceptor, HttpEventListener listener) {
    // A null client from providePlainOkHttpClient throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePlainOkHttpClient(interceptor, listener), "Cannot return null from a non-@Nullable @Provides method");
  }
}
