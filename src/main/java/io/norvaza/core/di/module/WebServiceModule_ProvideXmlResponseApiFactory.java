/*
 * Supplies an XmlApi that WebServiceModule.provideXmlResponseApi creates from a Retrofit. get()
 * passes the stored module and retrofitProvider to provideInstance, which resolves a Retrofit for
 * that call. It hands that Retrofit to proxyProvideXmlResponseApi, where the module builds the API
 * and a null return becomes a NullPointerException.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.ws.api.XmlApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebServiceModule_ProvideXmlResponseApiFactory implements Factory<XmlApi> {
  private final WebServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideXmlResponseApiFactory(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public XmlApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static XmlApi provideInstance(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideXmlResponseApi(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideXmlResponseApiFactory create(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideXmlResponseApiFactory(module, retrofitProvider);
  }

  /**
   * Each call invokes the module again, so two calls build two API objects unless the module
   * returns a shared one.
   */
  public static XmlApi proxyProvideXmlResponseApi(WebServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideXmlResponseApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
