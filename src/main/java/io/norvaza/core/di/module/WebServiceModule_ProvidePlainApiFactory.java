/*
 * Builds a Retrofit by passing an OkHttpClient, a ScalarsConverterFactory and an RxJava2 call
 * adapter factory from three providers to the module's providePlainApi. It follows the same path
 * as the Gson-based Retrofit factory: get() forwards to provideInstance, which resolves the
 * providers and calls proxyProvidePlainApi, which rejects null. The difference is the converter
 * factory type. Both classes produce a Retrofit, so which one a consumer receives is decided
 * outside this class.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class WebServiceModule_ProvidePlainApiFactory implements Factory<Retrofit> {
  private final WebServiceModule module;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * Scalars converter rather than Gson; this is what separates this Retrofit from the one built by
   * provideApi.
   */
  private final Provider<ScalarsConverterFactory> converterFactoryProvider;

  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  /**
   * Stores references only; nothing is resolved until get().
   */
  public WebServiceModule_ProvidePlainApiFactory(WebServiceModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<ScalarsConverterFactory> converterFactoryProvider,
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
      Provider<ScalarsConverterFactory> converterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    // Resolves the client, the converter factory and the call adapter factory in that order on
    // every call; if a provider throws, providePlainApi is not called.
    return proxyProvidePlainApi(module, clientProvider.get(), converterFactoryProvider.get(), rxJava2CallAdapterFactoryProvider.get());
  }

  /**
   * Static factory with the constructor's arguments.
   */
  public static WebServiceModule_ProvidePlainApiFactory create(WebServiceModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<ScalarsConverterFactory> converterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    return new WebServiceModule_ProvidePlainApiFactory(module, clientProvider, converterFactoryProvider, rxJava2CallAdapterFactoryProvider);
  }

  public static Retrofit proxyProvidePlainApi(WebServiceModule instance, OkHttpClient client,
      ScalarsConverterFactory converterFactory,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory) {
    // checkNotNull throws NullPointerException with this message if providePlainApi returns null.
    return Preconditions.checkNotNull(instance.providePlainApi(client, converterFactory, rxJava2CallAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
