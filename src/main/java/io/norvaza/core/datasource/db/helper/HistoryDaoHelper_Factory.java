/*
 * Builds HistoryDaoHelper instances for Dagger's Factory contract from two DAO providers. create
 * stores the providers without resolving them. Each later get() goes through provideInstance,
 * which asks the movie provider and then the TV episode provider for a value and passes both to
 * the constructor. newHistoryDaoHelper skips providers entirely, for callers that already hold
 * both DAOs.
 */
package io.norvaza.core.datasource.db.helper;

import dagger.internal.Factory;

import io.norvaza.core.datasource.db.dao.HistoryMovieDao;
import io.norvaza.core.datasource.db.dao.HistoryTvShowEpisodeDao;

import javax.inject.Provider;

public final class HistoryDaoHelper_Factory implements Factory<HistoryDaoHelper> {
  /**
   * Held unresolved and queried once per get() call; the factory itself keeps no DAO instance
   * between calls.
   */
  private final Provider<HistoryMovieDao> historyMovieDaoProvider;

  private final Provider<HistoryTvShowEpisodeDao> historyTvEpisodeDaoProvider;

  public HistoryDaoHelper_Factory(Provider<HistoryMovieDao> historyMovieDaoProvider,
      Provider<HistoryTvShowEpisodeDao> historyTvEpisodeDaoProvider) {
    this.historyMovieDaoProvider = historyMovieDaoProvider;
    this.historyTvEpisodeDaoProvider = historyTvEpisodeDaoProvider;
  }

  @Override
  public HistoryDaoHelper get() {
    // No caching here: every call constructs a new HistoryDaoHelper.
    return provideInstance(historyMovieDaoProvider, historyTvEpisodeDaoProvider);
  }

  public static HistoryDaoHelper provideInstance(
      Provider<HistoryMovieDao> historyMovieDaoProvider,
      Provider<HistoryTvShowEpisodeDao> historyTvEpisodeDaoProvider) {
    return new HistoryDaoHelper(historyMovieDaoProvider.get(), historyTvEpisodeDaoProvider.get());
  }

  public static HistoryDaoHelper_Factory create(
      Provider<HistoryMovieDao> historyMovieDaoProvider,
      Provider<HistoryTvShowEpisodeDao> historyTvEpisodeDaoProvider) {
    return new HistoryDaoHelper_Factory(historyMovieDaoProvider, historyTvEpisodeDaoProvider);
  }

  public static HistoryDaoHelper newHistoryDaoHelper(HistoryMovieDao historyMovieDao,
      HistoryTvShowEpisodeDao historyTvEpisodeDao) {
    return new HistoryDaoHelper(historyMovieDao, historyTvEpisodeDao);
  }
}
