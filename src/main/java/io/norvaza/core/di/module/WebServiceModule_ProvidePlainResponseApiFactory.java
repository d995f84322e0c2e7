/*
 * Supplies a PlainApi by taking a Retrofit from its provider and passing it to the module's
 * providePlainResponseApi. get() delegates to the static provideInstance, which resolves the
 * Retrofit on each call and calls proxyProvidePlainResponseApi. A null result from the module
 * raises a NullPointerException. The Retrofit used is whatever the supplied provider returns.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.ws.api.PlainApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebServiceModule_ProvidePlainResponseApiFactory implements Factory<PlainApi> {
  private final WebServiceModule module;

  /**
   * Supplies the Retrofit the module turns into a PlainApi; it is resolved on every get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvidePlainResponseApiFactory(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PlainApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static PlainApi provideInstance(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    // The Retrofit is fetched before the module runs; a throwing provider ends the call here.
    return proxyProvidePlainResponseApi(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvidePlainResponseApiFactory create(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvidePlainResponseApiFactory(module, retrofitProvider);
  }

  public static PlainApi proxyProvidePlainResponseApi(WebServiceModule instance, Retrofit retrofit) {
    // checkNotNull throws NullPointerException with this message when providePlainResponseApi
    // returns null.
    return Preconditions.checkNotNull(instance.providePlainResponseApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
