/*
 * Builds DownloadViewModel objects from a TvShowRepository and a MovieRepository, each taken from
 * its own provider. create only stores the providers. get() sends them to provideInstance, which
 * fetches both repositories and calls the constructor with the TV show repository first.
 * newDownloadViewModel builds a view model from repositories the caller supplies.
 */
package io.norvaza.core.viewmodel;

import dagger.internal.Factory;

import io.norvaza.core.datasource.repository.MovieRepository;
import io.norvaza.core.datasource.repository.TvShowRepository;

import javax.inject.Provider;

public final class DownloadViewModel_Factory implements Factory<DownloadViewModel> {
  private final Provider<TvShowRepository> tvShowRepositoryProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  public DownloadViewModel_Factory(Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    this.tvShowRepositoryProvider = tvShowRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
  }

  @Override
  public DownloadViewModel get() {
    return provideInstance(tvShowRepositoryProvider, movieRepositoryProvider);
  }

  public static DownloadViewModel provideInstance(Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    // Both repositories are fetched on every call, so two get() calls mean four lookups. Whether
    // the view models share repositories depends on how each provider is bound.
    return new DownloadViewModel(tvShowRepositoryProvider.get(), movieRepositoryProvider.get());
  }

  public static DownloadViewModel_Factory create(Provider<TvShowRepository> tvShowRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    return new DownloadViewModel_Factory(tvShowRepositoryProvider, movieRepositoryProvider);
  }

  public static DownloadViewModel newDownloadViewModel(TvShowRepository tvShowRepository,
      MovieRepository movieRepository) {
    return new DownloadViewModel(tvShowRepository, movieRepository);
  }
}
