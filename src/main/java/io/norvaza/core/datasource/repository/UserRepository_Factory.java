/*
 * Builds UserRepository objects for the dependency graph from five providers: remote API, JSON DAO
 * helper, shared-preference wrapper, cache utilities and database. create and the constructor only
 * store the providers. get() hands them to provideInstance, which resolves all five at that moment
 * and returns a new repository on each call. newUserRepository skips providers and takes
 * dependencies the caller already holds.
 */
package io.norvaza.core.datasource.repository;

import dagger.internal.Factory;

import io.norvaza.core.datasource.db.AppDatabase;
import io.norvaza.core.datasource.db.helper.JsonDaoHelper;
import io.norvaza.core.datasource.utils.SharedPreferenceUtil;
import io.norvaza.core.datasource.ws.api.UserApi;
import io.norvaza.core.utils.CacheUtils;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<JsonDaoHelper> jsonDaoHelperProvider;

  private final Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider;

  private final Provider<CacheUtils> cacheUtilsProvider;

  /**
   * Despite the field name, this provider yields the app's AppDatabase type, passed as the fifth
   * constructor argument.
   */
  private final Provider<AppDatabase> roomDatabaseProvider;

  /**
   * Nothing is resolved here, so building the factory never touches the API, preferences, cache or
   * database.
   */
  public UserRepository_Factory(Provider<UserApi> userApiProvider,
      Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider,
      Provider<CacheUtils> cacheUtilsProvider, Provider<AppDatabase> roomDatabaseProvider) {
    this.userApiProvider = userApiProvider;
    this.jsonDaoHelperProvider = jsonDaoHelperProvider;
    this.sharedPreferenceUtilProvider = sharedPreferenceUtilProvider;
    this.cacheUtilsProvider = cacheUtilsProvider;
    this.roomDatabaseProvider = roomDatabaseProvider;
  }

  @Override
  public UserRepository get() {
    return provideInstance(userApiProvider, jsonDaoHelperProvider, sharedPreferenceUtilProvider, cacheUtilsProvider, roomDatabaseProvider);
  }

  public static UserRepository provideInstance(Provider<UserApi> userApiProvider,
      Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider,
      Provider<CacheUtils> cacheUtilsProvider, Provider<AppDatabase> roomDatabaseProvider) {
    // Providers are asked in constructor-argument order on every call, not once at construction.
    // Whether repositories share collaborators therefore depends entirely on how each provider is
    // bound.
    return new UserRepository(userApiProvider.get(), jsonDaoHelperProvider.get(), sharedPreferenceUtilProvider.get(), cacheUtilsProvider.get(), roomDatabaseProvider.get());
  }

  public static UserRepository_Factory create(Provider<UserApi> userApiProvider,
      Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider,
      Provider<CacheUtils> cacheUtilsProvider, Provider<AppDatabase> roomDatabaseProvider) {
    return new UserRepository_Factory(userApiProvider, jsonDaoHelperProvider, sharedPreferenceUtilProvider, cacheUtilsProvider, roomDatabaseProvider);
  }

  /**
   * Use this when the dependencies already exist; it applies no null checks of its own.
   */
  public static UserRepository newUserRepository(UserApi userApi, JsonDaoHelper jsonDaoHelper,
      SharedPreferenceUtil sharedPreferenceUtil, CacheUtils cacheUtils,
      AppDatabase roomDatabase) {
    return new UserRepository(userApi, jsonDaoHelper, sharedPreferenceUtil, cacheUtils, roomDatabase);
  }
}
