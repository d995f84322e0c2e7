/*
 * Supplies the Retrofit ScalarsConverterFactory from
 * WebServiceModule.provideScalarsConverterFactory. The factory keeps only the module. get() and
 * the static provideInstance both resolve through proxyProvideScalarsConverterFactory, which
 * invokes the module on every call.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class WebServiceModule_ProvideScalarsConverterFactoryFactory implements Factory<ScalarsConverterFactory> {
  /**
   * Not checked at construction, so a null module surfaces as NullPointerException only when get()
   * first calls into it.
   */
  private final WebServiceModule module;

  public WebServiceModule_ProvideScalarsConverterFactoryFactory(WebServiceModule module) {
    this.module = module;
  }

  @Override
  public ScalarsConverterFactory get() {
    return provideInstance(module);
  }

  public static ScalarsConverterFactory provideInstance(WebServiceModule module) {
    return proxyProvideScalarsConverterFactory(module);
  }

  public static WebServiceModule_ProvideScalarsConverterFactoryFactory create(
      WebServiceModule module) {
    return new WebServiceModule_ProvideScalarsConverterFactoryFactory(module);
  }

  public static ScalarsConverterFactory proxyProvideScalarsConverterFactory(
      WebServiceModule instance) {
    return Preconditions.checkNotNull(instance.provideScalarsConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
