/*
 * Builds the Retrofit for the zipped API from an OkHttpClient, a SimpleXmlConverterFactory and an
 * RxJava2CallAdapterFactory. The three are stored as Providers and are resolved only when get()
 * calls provideInstance. The concrete objects go to proxyProvideZippedApi, which passes them to
 * WebServiceModule.provideZippedApi and throws NullPointerException if that returns null. Its
 * shape matches the side API factory, except that the converter slot takes the XML converter
 * instead of a Gson one.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class WebServiceModule_ProvideZippedApiFactory implements Factory<Retrofit> {
  private final WebServiceModule module;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * This type decides which binding supplies the converter, and it matches the second parameter
   * that provideZippedApi receives.
   */
  private final Provider<SimpleXmlConverterFactory> converterFactoryProvider;

  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  public WebServiceModule_ProvideZippedApiFactory(WebServiceModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<SimpleXmlConverterFactory> converterFactoryProvider,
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
      Provider<SimpleXmlConverterFactory> converterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    // Providers are resolved left to right, in the order client, converter, adapter. If one
    // throws, the later ones are skipped and the module is never called.
    return proxyProvideZippedApi(module, clientProvider.get(), converterFactoryProvider.get(), rxJava2CallAdapterFactoryProvider.get());
  }

  public static WebServiceModule_ProvideZippedApiFactory create(WebServiceModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<SimpleXmlConverterFactory> converterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    return new WebServiceModule_ProvideZippedApiFactory(module, clientProvider, converterFactoryProvider, rxJava2CallAdapterFactoryProvider);
  }

  public static Retrofit proxyProvideZippedApi(WebServiceModule instance, OkHttpClient client,
      SimpleXmlConverterFactory converterFactory,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory) {
    return Preconditions.checkNotNull(instance.provideZippedApi(client, converterFactory, rxJava2CallAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
