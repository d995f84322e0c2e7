/*
 * Supplies a GsonConverterFactory from the module's provideGsonConverterFactory, which takes no
 * arguments, so only the module is stored. get() goes through provideInstance to
 * proxyProvideGsonConverterFactory, which rejects a null result with a NullPointerException.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class WebServiceModule_ProvideGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final WebServiceModule module;

  public WebServiceModule_ProvideGsonConverterFactoryFactory(WebServiceModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideInstance(module);
  }

  public static GsonConverterFactory provideInstance(WebServiceModule module) {
    // With no dependencies to resolve, this delegates straight to the proxy.
    return proxyProvideGsonConverterFactory(module);
  }

  public static WebServiceModule_ProvideGsonConverterFactoryFactory create(
      WebServiceModule module) {
    return new WebServiceModule_ProvideGsonConverterFactoryFactory(module);
  }

  public static GsonConverterFactory proxyProvideGsonConverterFactory(WebServiceModule instance) {
    // A null converter factory from the module throws NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
