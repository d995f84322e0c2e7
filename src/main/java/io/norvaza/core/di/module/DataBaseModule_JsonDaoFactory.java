/*
 * Produces the JsonDao by calling jsonDao on a held DataBaseModule with an AppDatabase resolved
 * lazily from a provider. create and the constructor only store the two references, and every DAO
 * request goes through proxyJsonDao.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.db.AppDatabase;
import io.norvaza.core.datasource.db.dao.JsonDao;

import javax.inject.Provider;

public final class DataBaseModule_JsonDaoFactory implements Factory<JsonDao> {
  private final DataBaseModule module;

  private final Provider<AppDatabase> dbProvider;

  public DataBaseModule_JsonDaoFactory(DataBaseModule module, Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public JsonDao get() {
    return provideInstance(module, dbProvider);
  }

  public static JsonDao provideInstance(DataBaseModule module, Provider<AppDatabase> dbProvider) {
    // The database is resolved at call time, not when the factory is created.
    return proxyJsonDao(module, dbProvider.get());
  }

  public static DataBaseModule_JsonDaoFactory create(DataBaseModule module,
      Provider<AppDatabase> dbProvider) {
    return new DataBaseModule_JsonDaoFactory(module, dbProvider);
  }

  public static JsonDao proxyJsonDao(DataBaseModule instance, AppDatabase db) {
    // A null from the module method raises a NullPointerException with this message, which keeps
    // null out of anything that injects JsonDao.
    return Preconditions.checkNotNull(instance.jsonDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
