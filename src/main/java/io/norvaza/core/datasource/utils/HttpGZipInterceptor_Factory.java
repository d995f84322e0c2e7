/*
 * Supplies HttpGZipInterceptor objects, which take no dependencies, so one shared factory serves
 * every caller.
 */
package io.norvaza.core.datasource.utils;

import dagger.internal.Factory;

public final class HttpGZipInterceptor_Factory implements Factory<HttpGZipInterceptor> {
  /**
   * The factory holds no state, so create() reuses this single eager instance. get() still builds
   * a new interceptor each time.
   */
  private static final HttpGZipInterceptor_Factory INSTANCE = new HttpGZipInterceptor_Factory();

  @Override
  public HttpGZipInterceptor get() {
    return provideInstance();
  }

  public static HttpGZipInterceptor provideInstance() {
    return new HttpGZipInterceptor();
  }

  public static HttpGZipInterceptor_Factory create() {
    return INSTANCE;
  }

  public static HttpGZipInterceptor newHttpGZipInterceptor() {
    return new HttpGZipInterceptor();
  }
}
