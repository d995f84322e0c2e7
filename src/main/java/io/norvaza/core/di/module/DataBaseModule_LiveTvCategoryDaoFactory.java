/*
 * Yields a LiveTvCategoryDao by handing an AppDatabase to the held DataBaseModule's
 * liveTvCategoryDao method. The database provider is resolved on every get(), and the module
 * reference never changes after construction. Both get() and the static provideInstance route
 * through the same null-checked proxy.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.db.AppDatabase;
import io.norvaza.core.datasource.db.dao.LiveTvCategoryDao;

import javax.inject.Provider;

public final class DataBaseModule_LiveTvCategoryDaoFactory implements Factory<LiveTvCategoryDao> {
  private final DataBaseModule module;

  private final Provider<AppDatabase> dbProvider;

  public DataBaseModule_LiveTvCategoryDaoFactory(DataBaseModule module,
      Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LiveTvCategoryDao get() {
    return provideInstance(module, dbProvider);
  }

  public static LiveTvCategoryDao provideInstance(DataBaseModule module,
      Provider<AppDatabase> dbProvider) {
    // The module is passed as is; only the database is fetched from a provider here.
    return proxyLiveTvCategoryDao(module, dbProvider.get());
  }

  public static DataBaseModule_LiveTvCategoryDaoFactory create(DataBaseModule module,
      Provider<AppDatabase> dbProvider) {
    return new DataBaseModule_LiveTvCategoryDaoFactory(module, dbProvider);
  }

  public static LiveTvCategoryDao proxyLiveTvCategoryDao(DataBaseModule instance, AppDatabase db) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message rather than letting a null DAO escape.
    return Preconditions.checkNotNull(instance.liveTvCategoryDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
