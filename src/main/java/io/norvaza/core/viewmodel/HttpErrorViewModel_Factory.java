/*
 * Supplies HttpErrorViewModel objects built from an HttpErrorInterceptor, a UserRepository and a
 * LinkRepository. The constructor and create keep the three providers without calling them. get()
 * passes them to provideInstance, which fetches one value from each and calls the constructor in
 * the order interceptor, user repository, link repository. newHttpErrorViewModel builds the same
 * kind of object from values the caller already holds.
 */
package io.norvaza.core.viewmodel;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.LinkRepository;
import io.norvaza.core.datasource.repository.UserRepository;
import io.norvaza.core.datasource.utils.HttpErrorInterceptor;

import javax.inject.Provider;

public final class HttpErrorViewModel_Factory implements Factory<HttpErrorViewModel> {
  private final Provider<HttpErrorInterceptor> httpErrorInterceptorProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LinkRepository> linkRepositoryProvider;

  public HttpErrorViewModel_Factory(
      Provider<HttpErrorInterceptor> httpErrorInterceptorProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LinkRepository> linkRepositoryProvider) {
    this.httpErrorInterceptorProvider = httpErrorInterceptorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.linkRepositoryProvider = linkRepositoryProvider;
  }

  @Override
  public HttpErrorViewModel get() {
    return provideInstance(httpErrorInterceptorProvider, userRepositoryProvider, linkRepositoryProvider);
  }

  public static HttpErrorViewModel provideInstance(
      Provider<HttpErrorInterceptor> httpErrorInterceptorProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LinkRepository> linkRepositoryProvider) {
    // The lookups run left to right, so if the interceptor provider throws, the two repository
    // providers are never called and no view model is built. Each get() repeats all three lookups.
    return new HttpErrorViewModel(httpErrorInterceptorProvider.get(), userRepositoryProvider.get(), linkRepositoryProvider.get());
  }

  public static HttpErrorViewModel_Factory create(
      Provider<HttpErrorInterceptor> httpErrorInterceptorProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LinkRepository> linkRepositoryProvider) {
    return new HttpErrorViewModel_Factory(httpErrorInterceptorProvider, userRepositoryProvider, linkRepositoryProvider);
  }

  /**
   * This is for callers that obtain the three dependencies elsewhere, and the stored providers
   * play no part.
   */
  public static HttpErrorViewModel newHttpErrorViewModel(HttpErrorInterceptor httpErrorInterceptor,
      UserRepository userRepository, LinkRepository linkRepository) {
    return new HttpErrorViewModel(httpErrorInterceptor, userRepository, linkRepository);
  }
}
