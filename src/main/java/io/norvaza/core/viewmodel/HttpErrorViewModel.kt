/*
 * Passes HTTP errors reported by HttpErrorInterceptor to the UI through errorLiveData, and can log
 * in again with the stored credentials. The error subscription lives in errorDisposable rather
 * than disposableContainer. It is started by resume(), stopped by pause() and disposed of in
 * onCleared().
 */
package io.norvaza.core.viewmodel

import androidx.lifecycle.MediatorLiveData

import io.norvaza.core.datasource.repository.LinkRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.utils.HttpErrorInterceptor
import io.norvaza.core.viewmodel.base.AbsDisposableViewModel
import io.norvaza.data.enumes.NetworkErrorType
import io.norvaza.data.response.UserLoginResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class HttpErrorViewModel @Inject constructor(
	private val httpErrorInterceptor: HttpErrorInterceptor,
	private val userRepository: UserRepository,
	private val linkRepository: LinkRepository) : AbsDisposableViewModel() {
	
	private var errorDisposable: Disposable? = null
	val errorLiveData: MediatorLiveData<NetworkErrorType> = MediatorLiveData()
	
	/**
	 * This is true only for the LOGGED_SERVICE state; every other login state reads as false.
	 */
	val isLoggedIn: Boolean get() = userRepository.getLoginState() == UserRepository.LoginState.LOGGED_SERVICE
	
	val m3uLink: String? get() = linkRepository.m3uLink
	
	fun resume() {
		// Disposing of any earlier subscription first keeps repeated resume() calls from
		// delivering each error more than once.
		errorDisposable?.dispose()
		errorDisposable = httpErrorInterceptor.error
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe { t -> errorLiveData.postValue(t) }
	}
	
	fun pause() {
		errorDisposable?.dispose()
		errorDisposable = null
	}
	
	fun refreshToken() {
		// Missing stored credentials become empty strings, so the login request is still sent.
		val email = userRepository.getEmail() ?: ""
		val password = userRepository.getPassword() ?: ""
		disposableContainer.add(userRepository.login(email, password, true)
			.filter { resource -> resource.status != Resource.Status.LOADING }
			.map(Resource<UserLoginResponse>::data)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ user -> Timber.d("Login response received: ${user != null}") }, { t -> Timber.e(t) }))
	}
	
	override fun onCleared() {
		super.onCleared()
		errorDisposable?.dispose()
	}
}
