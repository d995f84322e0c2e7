/*
 * Base ViewModel that gives subclasses the user and settings repositories and inherits
 * subscription disposal on clear.
 */
package io.norvaza.core.viewmodel.base

import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository

abstract class AbsViewModel(
        val userRepository: UserRepository,
        protected val settingsRepository: SettingsRepository
) : AbsDisposableViewModel()
