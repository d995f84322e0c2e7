/*
 * Supplies JsonDaoHelper objects to Dagger by resolving a JsonDao provider and handing the result
 * to the helper's constructor. get() resolves the provider on each call and builds a fresh helper.
 * create only wraps the provider, and newJsonDaoHelper builds from a DAO the caller already has.
 */
package io.norvaza.core.datasource.db.helper;

import dagger.internal.Factory;

import io.norvaza.core.datasource.db.dao.JsonDao;

import javax.inject.Provider;

public final class JsonDaoHelper_Factory implements Factory<JsonDaoHelper> {
  private final Provider<JsonDao> jsonDaoProvider;

  public JsonDaoHelper_Factory(Provider<JsonDao> jsonDaoProvider) {
    this.jsonDaoProvider = jsonDaoProvider;
  }

  @Override
  public JsonDaoHelper get() {
    return provideInstance(jsonDaoProvider);
  }

  public static JsonDaoHelper provideInstance(Provider<JsonDao> jsonDaoProvider) {
    return new JsonDaoHelper(jsonDaoProvider.get());
  }

  public static JsonDaoHelper_Factory create(Provider<JsonDao> jsonDaoProvider) {
    return new JsonDaoHelper_Factory(jsonDaoProvider);
  }

  public static JsonDaoHelper newJsonDaoHelper(JsonDao jsonDao) {
    return new JsonDaoHelper(jsonDao);
  }
}
