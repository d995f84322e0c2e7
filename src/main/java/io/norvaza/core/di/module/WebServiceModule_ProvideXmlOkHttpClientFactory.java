/*
 * Supplies the OkHttpClient that WebServiceModule.provideXmlOkHttpClient builds around an
 * HttpGZipInterceptor. The interceptor is held as a Provider and is resolved only when get() calls
 * provideInstance. The resolved interceptor then goes to proxyProvideXmlOkHttpClient, which asks
 * the module for the client and throws NullPointerException on a null result.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.utils.HttpGZipInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WebServiceModule_ProvideXmlOkHttpClientFactory implements Factory<OkHttpClient> {
  private final WebServiceModule module;

  /**
   * This is the only dependency; unlike the side client factory, no logging interceptor, error
   * interceptor or event listener is requested here.
   */
  private final Provider<HttpGZipInterceptor> gzipInterceptorProvider;

  public WebServiceModule_ProvideXmlOkHttpClientFactory(WebServiceModule module,
      Provider<HttpGZipInterceptor> gzipInterceptorProvider) {
    this.module = module;
    this.gzipInterceptorProvider = gzipInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, gzipInterceptorProvider);
  }

  public static OkHttpClient provideInstance(WebServiceModule module,
      Provider<HttpGZipInterceptor> gzipInterceptorProvider) {
    return proxyProvideXmlOkHttpClient(module, gzipInterceptorProvider.get());
  }

  public static WebServiceModule_ProvideXmlOkHttpClientFactory create(WebServiceModule module,
      Provider<HttpGZipInterceptor> gzipInterceptorProvider) {
    return new WebServiceModule_ProvideXmlOkHttpClientFactory(module, gzipInterceptorProvider);
  }

  public static OkHttpClient proxyProvideXmlOkHttpClient(WebServiceModule instance,
      HttpGZipInterceptor gzipInterceptor) {
    return Preconditions.checkNotNull(instance.provideXmlOkHttpClient(gzipInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
