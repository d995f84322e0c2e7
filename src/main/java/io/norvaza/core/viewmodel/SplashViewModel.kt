/*
 * Decides on construction whether a stored session is kept. With saveLogin set, it starts the user
 * service; otherwise it logs out of the user and link repositories in the background. Afterwards
 * the UI reads loginState, timeZone and the link, and calls loadUserResponse to receive the stored
 * login response through userLiveData.
 */
package io.norvaza.core.viewmodel

import androidx.lifecycle.MutableLiveData
import io.norvaza.core.datasource.repository.LinkRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.utils.TimeUtils
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.data.response.UserLoginResponse
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone
import javax.inject.Inject

class SplashViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val linkRepository: LinkRepository) : AbsViewModel(userRepository, settingsRepository) {

    val userLiveData by lazy { MutableLiveData<UserLoginResponse>() }

    /**
     * Converted through TimeUtils from the stored setting on every read.
     */
    val timeZone: TimeZone
        get() = TimeUtils.getTimeZone(settingsRepository.timeZone)

    val loginState
        get() = userRepository.getLoginState()

    init {
        // Without a saved login, any stored session is dropped
        if (settingsRepository.saveLogin) {
            userRepository.initService()
        } else {
            userRepository.logout()
                .subscribeOn(Schedulers.io())
                .subscribe()

            linkRepository.logout()
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
    }

    /**
     * Subscribed with a (response, error) callback. On failure the response is null, and that null
     * is posted.
     */
    fun loadUserResponse() {
        disposableContainer.add(
            userRepository.loadUserLoginResponse()
                .subscribeOn(Schedulers.io())
                .subscribe { response, _ ->
                    userLiveData.postValue(response)
                }
        )
    }

    fun getM3uLink(): String? {
        return linkRepository.m3uLink
    }
}
