/*
 * Rebuilds each outgoing request's URL on the scheme and host from WebServiceModule, inserting an
 * "api" segment before the original path and keeping the query.
 */
package io.norvaza.core.datasource.utils

import io.norvaza.core.di.module.WebServiceModule

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class HttpUrlInterceptor @Inject constructor() : Interceptor {

    companion object {
        private const val API = "api"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = HttpUrl.Builder()
                .scheme(WebServiceModule.scheme)
                .host(WebServiceModule.host)

        // Added before the original segments, so a path /users/1 becomes /api/users/1.
        builder.addPathSegment(API)
        request.url.pathSegments
                .forEach {
                    builder.addPathSegment(it)
                }
        builder.encodedQuery(request.url.encodedQuery)
        val url = builder.build()

        // Only the URL changes; method, headers and body carry over.
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
