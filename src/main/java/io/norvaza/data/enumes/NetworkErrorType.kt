/*
 * Network error kinds; each constant holds one app-wide mutable message, initially null.
 */
package io.norvaza.data.enumes

enum class NetworkErrorType(var message: String? = null) {
    NETWORK_ERROR,
    HOST_ERROR,
    AUTH_ERROR,
    GONE_ERROR,
    SERVER_ERROR,
    API_ERROR,
    TIMEOUT_ERROR,
    UNKNOWN_ERROR
}
