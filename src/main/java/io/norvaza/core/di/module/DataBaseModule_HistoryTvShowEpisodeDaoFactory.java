/*
 * Obtains a HistoryTvShowEpisodeDao by passing an AppDatabase, resolved per call from its
 * provider, to the held DataBaseModule's historyTvShowEpisodeDao method. The static proxy lets
 * callers that already hold both the module and the database get the DAO without a factory
 * instance. The proxy keeps the same null check.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.db.AppDatabase;
import io.norvaza.core.datasource.db.dao.HistoryTvShowEpisodeDao;

import javax.inject.Provider;

public final class DataBaseModule_HistoryTvShowEpisodeDaoFactory implements Factory<HistoryTvShowEpisodeDao> {
  private final DataBaseModule module;

  private final Provider<AppDatabase> dbProvider;

  public DataBaseModule_HistoryTvShowEpisodeDaoFactory(DataBaseModule module,
      Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public HistoryTvShowEpisodeDao get() {
    return provideInstance(module, dbProvider);
  }

  public static HistoryTvShowEpisodeDao provideInstance(DataBaseModule module,
      Provider<AppDatabase> dbProvider) {
    // Each get() asks the database provider again, so the DAO comes from whatever AppDatabase that
    // provider currently yields.
    return proxyHistoryTvShowEpisodeDao(module, dbProvider.get());
  }

  public static DataBaseModule_HistoryTvShowEpisodeDaoFactory create(DataBaseModule module,
      Provider<AppDatabase> dbProvider) {
    return new DataBaseModule_HistoryTvShowEpisodeDaoFactory(module, dbProvider);
  }

  public static HistoryTvShowEpisodeDao proxyHistoryTvShowEpisodeDao(DataBaseModule instance,
      AppDatabase db) {
    // A null from the module method becomes a NullPointerException carrying this message instead
    // of being injected.
    return Preconditions.checkNotNull(instance.historyTvShowEpisodeDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
