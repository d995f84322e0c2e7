/*
 * For requests whose URL ends in ".gz", the response body is replaced with its gunzipped bytes and
 * labelled as UTF-8 XML. All other responses pass through unchanged.
 */
package io.norvaza.core.datasource.utils

import java.util.zip.GZIPInputStream

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

@Singleton
class HttpGZipInterceptor @Inject constructor() : Interceptor {

    companion object {
        private const val CONTENT_TYPE_XML = "application/xml; charset=utf-8"

        private const val HEADER_CONTENT_TYPE = "Content-Type"


        private const val GZ = "gz"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(chain.request())

        // The whole URL string is split on dots, so ".../feed.xml.gz" matches but "...feed.gz?v=1"
        // yields "gz?v=1" and does not.
        if (request.url.toString().split('.').last() == GZ) {

            val newBuilder = response.newBuilder()

            newBuilder.header(HEADER_CONTENT_TYPE, CONTENT_TYPE_XML)

            // The entire decompressed body is read into memory, and use closes the gzip stream
            // afterwards.
            val unzippedStream = GZIPInputStream(response.body?.byteStream()).use { it.readBytes() }

            newBuilder.body(unzippedStream.toResponseBody(CONTENT_TYPE_XML.toMediaType()))

            response = newBuilder.build()
        }

        return response
    }
}
