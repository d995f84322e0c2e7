/*
 * Each static method assigns one dependency to the given AbsHistoryService instance, so the fields
 * need at least package access; calling one twice simply overwrites the earlier value.
 */
package io.norvaza.core.background;

import io.norvaza.core.datasource.repository.HistoryRepository;
import io.norvaza.core.datasource.repository.UserRepository;

/**
 * Static setters for the fields AbsHistoryService declares; the subclasses' injectors call them.
 */
public final class AbsHistoryService_MembersInjector {

  private AbsHistoryService_MembersInjector() {
  }

  public static void injectHistoryRepository(
      AbsHistoryService instance, HistoryRepository historyRepository) {
    instance.historyRepository = historyRepository;
  }

  public static void injectUserRepository(AbsHistoryService instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
