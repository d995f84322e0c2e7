/*
 * Builds an OkHttpClient by passing a logging interceptor, an error interceptor, a URL interceptor
 * and an event listener from four providers to the module's provideOkHttpClient. get() forwards
 * the stored fields to the static provideInstance, which resolves every provider and calls
 * proxyProvideOkHttpClient. How these pieces are attached to the client, and in what order, is
 * decided in the module; this class only gathers them. The providers are resolved on each call,
 * and a null client from the module becomes a NullPointerException.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.utils.HttpErrorInterceptor;
import io.norvaza.core.datasource.utils.HttpEventListener;
import io.norvaza.core.datasource.utils.HttpUrlInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class WebServiceModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * The module whose provideOkHttpClient assembles the client from the four dependencies.
   */
  private final WebServiceModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<HttpErrorInterceptor> errorInterceptorProvider;

  private final Provider<HttpUrlInterceptor> urlInterceptorProvider;

  private final Provider<HttpEventListener> eventListenerProvider;

  /**
   * Stores the references only; no interceptor or listener is created until get().
   */
  public WebServiceModule_ProvideOkHttpClientFactory(WebServiceModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HttpErrorInterceptor> errorInterceptorProvider,
      Provider<HttpUrlInterceptor> urlInterceptorProvider,
      Provider<HttpEventListener> eventListenerProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.errorInterceptorProvider = errorInterceptorProvider;
    this.urlInterceptorProvider = urlInterceptorProvider;
    this.eventListenerProvider = eventListenerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, loggingInterceptorProvider, errorInterceptorProvider, urlInterceptorProvider, eventListenerProvider);
  }

  public static OkHttpClient provideInstance(WebServiceModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HttpErrorInterceptor> errorInterceptorProvider,
      Provider<HttpUrlInterceptor> urlInterceptorProvider,
      Provider<HttpEventListener> eventListenerProvider) {
    // Arguments are resolved left to right: logging, error, URL interceptor, then event listener.
    // A throwing provider stops the call before the later ones are asked or the client is built.
    return proxyProvideOkHttpClient(module, loggingInterceptorProvider.get(), errorInterceptorProvider.get(), urlInterceptorProvider.get(), eventListenerProvider.get());
  }

  /**
   * Static factory taking the same arguments as the constructor.
   */
  public static WebServiceModule_ProvideOkHttpClientFactory create(WebServiceModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HttpErrorInterceptor> errorInterceptorProvider,
      Provider<HttpUrlInterceptor> urlInterceptorProvider,
      Provider<HttpEventListener> eventListenerProvider) {
    return new WebServiceModule_ProvideOkHttpClientFactory(module, loggingInterceptorProvider, errorInterceptorProvider, urlInterceptorProvider, eventListenerProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(WebServiceModule instance,
      HttpLoggingInterceptor loggingInterceptor, HttpErrorInterceptor errorInterceptor,
      HttpUrlInterceptor urlInterceptor, HttpEventListener listener) {
    // A null client from provideOkHttpClient throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(loggingInterceptor, errorInterceptor, urlInterceptor, listener), "Cannot return null from a non-@Nullable @Provides method");
  }
}
