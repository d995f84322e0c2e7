/*
 * Holds the signed-in user's session by combining cached JSON in JsonDaoHelper, network calls
 * through UserApi and key-value entries in SharedPreferenceUtil. Login and profile requests go
 * through resource loaders that choose between the cache and the network. A successful login
 * stores the whole response and copies its token, token type and reseller name into preferences,
 * which authorizationToken later joins into one string. The saved service also becomes
 * WebServiceModule.host, so save or initService must run before requests that depend on the host.
 * logout and clearCache wipe preferences at once but clear the Room tables only when the returned
 * Completable is subscribed.
 */
package io.norvaza.core.datasource.repository

import io.norvaza.core.datasource.db.AppDatabase
import io.norvaza.core.datasource.db.helper.JsonDaoHelper
import io.norvaza.core.datasource.loaders.AbsResourceLoader
import io.norvaza.core.datasource.loaders.SmartResourceLoader
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.mapper.UserMapper
import io.norvaza.core.datasource.utils.SharedPreferenceUtil
import io.norvaza.core.datasource.ws.api.UserApi
import io.norvaza.core.di.module.WebServiceModule
import io.norvaza.core.utils.CacheUtils
import io.norvaza.data.body.UserLoginBody
import io.norvaza.data.entity.User
import io.norvaza.data.response.UserLoginResponse
import io.norvaza.data.response.UserResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository class that works with local and remote data sources.
 */
@Singleton
class UserRepository @Inject constructor(
    internal val userApi: UserApi,
    private val jsonDaoHelper: JsonDaoHelper,
    private val sharedPreferenceUtil: SharedPreferenceUtil,
    private val cacheUtils: CacheUtils,
    private val roomDatabase: AppDatabase
) {
    enum class LoginState {
        LOGGED_OUT, LOGGED_SERVICE, LOGGED_LINK
    }

    /**
     * USER_LOGIN_ID and USER_ID are keys in the JSON store; the other keys name preference
     * entries.
     */
    companion object {
        private const val USER_LOGIN_ID = "USER_LOGIN_ID"
        private const val USER_ID = "USER_ID"
        private const val TOKEN_ID = "TOKEN_ID"
        private const val TOKEN_TYPE = "TOKEN_TYPE"
        private const val EMAIL_ID = "EMAIL_ID"
        private const val PASSWORD_ID = "PASSWORD_ID"
        private const val SERVICE_ID = "SERVICE_ID"
        private const val LOGIN_STATE_ID = "LOGIN_STATE_ID"
        private const val RESELLER_ID = "RESELLER_ID"
    }


    /**
     * setService updates WebServiceModule.host right away, so requests made after this call
     * already go to the new service.
     */
    fun save(name: String, password: String, service: String) {
        setEmail(name)
        setPassword(password)
        setService(service)
    }

    /**
     * The loader decides whether to fetch by passing the cached response to shouldFetch: the
     * network is used when nothing is cached or when fetch is true, otherwise the cached login
     * stands.
     */
    fun login(name: String, password: String, fetch: Boolean): Observable<Resource<UserLoginResponse>> {
        return object : AbsResourceLoader<UserLoginResponse, UserLoginResponse>() {
            override fun createCall(): Single<UserLoginResponse> = userApi.login(UserLoginBody(name, password))

            override fun map(data: UserLoginResponse?): UserLoginResponse? = data

            /**
             * The full response goes to the JSON store under USER_LOGIN_ID, while missing token,
             * token type or reseller values are saved as empty strings rather than skipped.
             */
            override fun saveCallResult(item: UserLoginResponse) {
                jsonDaoHelper.insertObject(USER_LOGIN_ID, item)
                setToken(item.data?.token)
                setTokenType(item.data?.tokenType)
                setReseller(item.data?.service?.name)
            }

            override fun shouldFetch(data: UserLoginResponse?): Boolean = data == null || fetch

            override fun loadFromDb(): Single<UserLoginResponse> = jsonDaoHelper.loadObject(USER_LOGIN_ID, UserLoginResponse::class.java)

        }.load()
    }

    /**
     * Caching under USER_ID, mapping through UserMapper and the fetch decision are left to
     * SmartResourceLoader; only the network call is supplied here.
     */
    fun user(token: String, fetch: Boolean): Observable<Resource<User>> {
        return object : SmartResourceLoader<User, UserResponse>(fetch, USER_ID, UserMapper, UserResponse::class.java, jsonDaoHelper) {
            override fun createCall(): Single<UserResponse> = userApi.user(token)
        }.load()
    }

    /**
     * The local cache is cleared immediately, before the logout Completable is even subscribed.
     */
    fun clearCache(): Completable {
        cacheUtils.clearCache()
        return logout()
    }

    fun logout(): Completable {
        sharedPreferenceUtil.clear()
        // Preferences are cleared at call time, but the table wipe is deferred into the
        // Completable, so an unsubscribed result leaves the database intact.
        return Completable.fromAction { roomDatabase.clearAllTables() }
    }

    fun initService() {
        // With no saved service the host becomes an empty string.
        WebServiceModule.host = getService() ?: ""
    }

    fun loadUserLoginResponse(): Single<UserLoginResponse> {
        return jsonDaoHelper.loadObject(USER_LOGIN_ID, UserLoginResponse::class.java)
    }

    fun getToken(): String? {
        return sharedPreferenceUtil.loadObject(TOKEN_ID, String::class.java)
    }

    private fun setToken(token: String?) {
        sharedPreferenceUtil.insertObject(TOKEN_ID, token ?: "")
    }

    fun getTokenType(): String? {
        return sharedPreferenceUtil.loadObject(TOKEN_TYPE, String::class.java)
    }

    private fun setTokenType(tokenType: String?) {
        sharedPreferenceUtil.insertObject(TOKEN_TYPE, tokenType ?: "")
    }

    /**
     * Null when the token is missing or empty, and setToken stores "" for a null token; e.g. type
     * "Bearer" and token "abc" give "Bearer abc".
     */
    val authorizationToken: String?
        get() = getToken()?.takeIf { it.isNotEmpty() }?.let { "${getTokenType()} $it" }

    fun getEmail(): String? {
        return sharedPreferenceUtil.loadObject(EMAIL_ID, String::class.java)
    }

    private fun setEmail(value: String?) {
        sharedPreferenceUtil.insertObject(EMAIL_ID, value ?: "")
    }

    fun getPassword(): String? {
        return sharedPreferenceUtil.loadObject(PASSWORD_ID, String::class.java)
    }

    private fun setPassword(value: String?) {
        sharedPreferenceUtil.insertObject(PASSWORD_ID, value ?: "")
    }

    /**
     * Falls back to LOGGED_OUT when no state has been stored, for example after logout clears
     * preferences.
     */
    fun getLoginState(): LoginState {
        return sharedPreferenceUtil.loadObject(LOGIN_STATE_ID, LoginState::class.java)
                ?: LoginState.LOGGED_OUT
    }

    fun setLoginState(value: LoginState) {
        sharedPreferenceUtil.insertObject(LOGIN_STATE_ID, value)
    }

    fun getService(): String? {
        return sharedPreferenceUtil.loadObject(SERVICE_ID, String::class.java)
    }

    private fun setService(value: String?) {
        // The host is switched before the value is persisted, so both always receive the same
        // string.
        WebServiceModule.host = value ?: ""
        sharedPreferenceUtil.insertObject(SERVICE_ID, value ?: "")
    }

    fun getReseller(): String? {
        return sharedPreferenceUtil.loadObject(RESELLER_ID, String::class.java)
    }

    private fun setReseller(value: String?) {
        sharedPreferenceUtil.insertObject(RESELLER_ID, value ?: "")
    }
}
