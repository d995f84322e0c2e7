/*
 * Builds "Name: Value" lines for Retrofit @Headers that pin the requested API version.
 */
package io.norvaza.core.datasource.ws

object ApiHeaders {
    const val API_VERSION_HEADER = "X-API-Version"
    const val API_VERSION_2_HEADER = "$API_VERSION_HEADER: V2"
    const val API_VERSION_3_HEADER = "$API_VERSION_HEADER: V3"
}
