/*
 * Builds a Retrofit for the side API from three collaborators: an OkHttpClient, a Gson converter
 * factory and an RxJava2 call adapter factory. Each is held as a Provider and is resolved only
 * when get() runs provideInstance. The resolved objects then go to proxyProvideSideApi, which
 * hands them to WebServiceModule.provideSideApi and rejects a null Retrofit. The product is a
 * Retrofit rather than an API interface.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class WebServiceModule_ProvideSideApiFactory implements Factory<Retrofit> {
  private final WebServiceModule module;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * Gson-based converter; the zipped factory in this package takes a SimpleXmlConverterFactory in
   * the same slot.
   */
  private final Provider<GsonConverterFactory> converterFactoryProvider;

  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  public WebServiceModule_ProvideSideApiFactory(WebServiceModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, clientProvider, converterFactoryProvider, rxJava2CallAdapterFactoryProvider);
  }

  public static Retrofit provideInstance(WebServiceModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    // The three providers are called left to right, in the order client, converter, adapter. If
    // one throws, the ones after it are never consulted and the module is not called.
    return proxyProvideSideApi(module, clientProvider.get(), converterFactoryProvider.get(), rxJava2CallAdapterFactoryProvider.get());
  }

  public static WebServiceModule_ProvideSideApiFactory create(WebServiceModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    return new WebServiceModule_ProvideSideApiFactory(module, clientProvider, converterFactoryProvider, rxJava2CallAdapterFactoryProvider);
  }

  public static Retrofit proxyProvideSideApi(WebServiceModule instance, OkHttpClient client,
      GsonConverterFactory converterFactory,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory) {
    return Preconditions.checkNotNull(instance.provideSideApi(client, converterFactory, rxJava2CallAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
