/*
 * Handles login for the UI by passing credentials, login calls and login-state reads and writes
 * through to the repositories passed on to AbsViewModel. The login result reaches the UI only
 * through userRespLiveData, so observers can attach before or after login is called.
 */
package io.norvaza.core.viewmodel

import androidx.lifecycle.MutableLiveData
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.data.response.UserLoginResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

class LoginViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository
) : AbsViewModel(userRepository, settingsRepository) {

    /**
     * The lazy delegate builds one instance on first access, and every later login call posts into
     * that same instance.
     */
    val userRespLiveData: MutableLiveData<Resource<UserLoginResponse>> by lazy {
        MutableLiveData<Resource<UserLoginResponse>>()
    }

    fun save(name: String, password: String, service: String) {
        userRepository.save(name, password, service)
    }

    /**
     * Only non-LOADING resources reach userRespLiveData. An error thrown by the stream is only
     * logged with Timber, so observers get no value for that failure.
     */
    fun login(name: String, password: String) {
        // Each call opens a new subscription, so repeated calls can each post a result.
        val disposable = userRepository.login(name, password, true)
            // Skip intermediate loading states; only deliver final results
            .filter { res -> res.status != Resource.Status.LOADING }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { userResp ->
                    userRespLiveData.postValue(userResp)
                },
                { t -> Timber.e(t) }
            )
        // The subscription is kept in disposableContainer with the other subscriptions held there.
        disposableContainer.add(disposable)
    }

    fun resetSaveLogin() {
        // Sets saveLogin back to true whatever its current value.
        settingsRepository.saveLogin = true
    }

    /**
     * Passes straight through to the repository.
     */
    fun getLoginState(): UserRepository.LoginState {
        return userRepository.getLoginState()
    }

    fun setLoginState(value: UserRepository.LoginState) {
        userRepository.setLoginState(value)
    }
}
