/*
 * Obtains a HistoryMovieDao by calling historyMovieDao on a DataBaseModule with an AppDatabase.
 * The module object is held directly, while the database is resolved from its provider on each
 * get(). A null result from the module is turned into an exception, so consumers never see a null
 * DAO.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.db.AppDatabase;
import io.norvaza.core.datasource.db.dao.HistoryMovieDao;

import javax.inject.Provider;

public final class DataBaseModule_HistoryMovieDaoFactory implements Factory<HistoryMovieDao> {
  private final DataBaseModule module;

  private final Provider<AppDatabase> dbProvider;

  public DataBaseModule_HistoryMovieDaoFactory(DataBaseModule module,
      Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public HistoryMovieDao get() {
    return provideInstance(module, dbProvider);
  }

  public static HistoryMovieDao provideInstance(DataBaseModule module,
      Provider<AppDatabase> dbProvider) {
    // The database is resolved first and only then passed to the module method.
    return proxyHistoryMovieDao(module, dbProvider.get());
  }

  public static DataBaseModule_HistoryMovieDaoFactory create(DataBaseModule module,
      Provider<AppDatabase> dbProvider) {
    return new DataBaseModule_HistoryMovieDaoFactory(module, dbProvider);
  }

  public static HistoryMovieDao proxyHistoryMovieDao(DataBaseModule instance, AppDatabase db) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // a broken module method fails at injection time rather than later at use.
    return Preconditions.checkNotNull(instance.historyMovieDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
