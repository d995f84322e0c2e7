/*
 * Builds a Retrofit instance by passing an OkHttpClient, a Gson converter factory and an RxJava2
 * call adapter factory from three providers to the module's provideApi. get() forwards its fields
 * to the static provideInstance, which resolves the providers and calls proxyProvideApi, where a
 * null result becomes a NullPointerException. The providers are resolved on every call, so whether
 * the client and factories are shared depends on what backs them. The module and providers are
 * fixed at construction and never replaced.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class WebServiceModule_ProvideApiFactory implements Factory<Retrofit> {
  /**
   * The module whose provideApi assembles the Retrofit; it is held until get() runs.
   */
  private final WebServiceModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  /**
   * Stores the references only; no provider is asked for a value until get().
   */
  public WebServiceModule_ProvideApiFactory(WebServiceModule module,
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
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    // Resolves the client, the converter factory and the call adapter factory in that order; if
    // one throws, the later providers are not asked and provideApi is not called.
    return proxyProvideApi(module, clientProvider.get(), converterFactoryProvider.get(), rxJava2CallAdapterFactoryProvider.get());
  }

  /**
   * Static factory with the constructor's arguments.
   */
  public static WebServiceModule_ProvideApiFactory create(WebServiceModule module,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    return new WebServiceModule_ProvideApiFactory(module, clientProvider, converterFactoryProvider, rxJava2CallAdapterFactoryProvider);
  }

  public static Retrofit proxyProvideApi(WebServiceModule instance, OkHttpClient client,
      GsonConverterFactory converterFactory,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory) {
    // A null Retrofit from the module throws NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideApi(client, converterFactory, rxJava2CallAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
