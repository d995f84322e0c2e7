/*
 * Reports network and API failures on the error subject while still returning a response to
 * OkHttp. Each request first checks connectivity, then proceeds, classifies the response by status
 * code and content type and attaches the server's message to the emitted NetworkErrorType.
 * Exceptions thrown by the chain are emitted as host, timeout or unknown errors and logged to
 * Crashlytics.
 */
package io.norvaza.core.datasource.utils

import android.content.Context
import android.net.ConnectivityManager

import com.crashlytics.android.Crashlytics
import com.google.gson.Gson

import io.norvaza.data.enumes.NetworkErrorType
import io.norvaza.data.response.base.EmptyResponse
import io.reactivex.subjects.PublishSubject

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class HttpErrorInterceptor
@Inject constructor(private val context: Context) : Interceptor {

    // A PublishSubject delivers only to current subscribers, so errors raised before anyone
    // subscribes are lost.
    val error: PublishSubject<NetworkErrorType> = PublishSubject.create()

    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response? = null
        // When offline, NETWORK_ERROR is emitted but the request still proceeds at the final
        // return.
        if (!isNetworkError()) {
            try {
                response = chain.proceed(chain.request())
                checkApiError(response)?.let {
                    error.onNext(it)
                }
                return response
            } catch (e: UnknownHostException) {
                error.onNext(NetworkErrorType.HOST_ERROR)
                Crashlytics.logException(e)
            } catch (e: SocketTimeoutException) {
                error.onNext(NetworkErrorType.TIMEOUT_ERROR)
                Crashlytics.logException(e)
            } catch (e: Exception) {
                error.onNext(NetworkErrorType.UNKNOWN_ERROR)
                Crashlytics.logException(e)
            }
        } else {
            error.onNext(NetworkErrorType.NETWORK_ERROR)
        }
        // After a caught exception the response is still null, so the request is sent a second
        // time, and an exception from that attempt propagates to the caller.
        return response ?: chain.proceed(chain.request())
    }


    /**
     * Checks and returns simple details about whether the device is capable of making network calls.
     *
     * @return a boolean indicating whether there is network error
     */
    private fun isNetworkError(): Boolean {
        // A null activeNetworkInfo means there is no default network.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo == null
    }

    /**
     * Checks request errors and returns a [NetworkErrorType] depend on type and `null` if there are no errors.
     *
     * @param response
     * @return a [NetworkErrorType] or `null`
     */
    private fun checkApiError(response: Response): NetworkErrorType? {
        var errorType: NetworkErrorType? = null

        // Order matters, because the specific codes are tested before the generic failure. For
        // example, 404 gives API_ERROR, and a 200 with text/html or no body also gives API_ERROR
        // because its subtype is not "json".
        when {
            response.code == 401 -> errorType = NetworkErrorType.AUTH_ERROR
            response.code == 410 -> errorType = NetworkErrorType.GONE_ERROR
            response.code == 500 -> errorType = NetworkErrorType.SERVER_ERROR
            !response.isSuccessful -> errorType = NetworkErrorType.API_ERROR
            response.body?.contentType()?.subtype?.lowercase() != "json" -> errorType = NetworkErrorType.API_ERROR
        }
        errorType?.message = getMessage(response)
        return errorType
    }

    private fun getMessage(response: Response): String? {
        val gson = Gson()
        // peekBody copies the body without consuming it, so the response returned to the caller
        // can still be read. With no body the text is null, and Gson then returns null.
        val json = response.body?.let { response.peekBody(Long.MAX_VALUE) }?.charStream()?.readText()
        val emptyResponse: EmptyResponse? = gson.fromJson(json, EmptyResponse::class.java)
        return (emptyResponse)?.message
    }
}
