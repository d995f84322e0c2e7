/*
 * Supplies dependency-free HttpUrlInterceptor objects through one shared, stateless factory.
 */
package io.norvaza.core.datasource.utils;

import dagger.internal.Factory;

public final class HttpUrlInterceptor_Factory implements Factory<HttpUrlInterceptor> {
  /**
   * Returned by every create() call. Each get() and provideInstance call still yields a separate
   * interceptor.
   */
  private static final HttpUrlInterceptor_Factory INSTANCE = new HttpUrlInterceptor_Factory();

  @Override
  public HttpUrlInterceptor get() {
    return provideInstance();
  }

  public static HttpUrlInterceptor provideInstance() {
    return new HttpUrlInterceptor();
  }

  public static HttpUrlInterceptor_Factory create() {
    return INSTANCE;
  }

  public static HttpUrlInterceptor newHttpUrlInterceptor() {
    return new HttpUrlInterceptor();
  }
}
