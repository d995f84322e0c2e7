/*
 * Supplies the SimpleXmlConverterFactory that WebServiceModule.provideXmlConverterFactory creates.
 * Having no dependencies, the class stores only the module. get() routes through provideInstance
 * to proxyProvideXmlConverterFactory, which calls the module each time and rejects a null.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class WebServiceModule_ProvideXmlConverterFactoryFactory implements Factory<SimpleXmlConverterFactory> {
  private final WebServiceModule module;

  public WebServiceModule_ProvideXmlConverterFactoryFactory(WebServiceModule module) {
    this.module = module;
  }

  @Override
  public SimpleXmlConverterFactory get() {
    return provideInstance(module);
  }

  public static SimpleXmlConverterFactory provideInstance(WebServiceModule module) {
    return proxyProvideXmlConverterFactory(module);
  }

  public static WebServiceModule_ProvideXmlConverterFactoryFactory create(WebServiceModule module) {
    return new WebServiceModule_ProvideXmlConverterFactoryFactory(module);
  }

  /**
   * Callable without a factory instance; this is the single place where the module method is
   * invoked and its result checked.
   */
  public static SimpleXmlConverterFactory proxyProvideXmlConverterFactory(
      WebServiceModule instance) {
    return Preconditions.checkNotNull(instance.provideXmlConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
