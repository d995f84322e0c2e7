/*
 * An immutable status, data and message triple; the companion factories fix which status gets a
 * message, so only error carries one.
 */
package io.norvaza.core.datasource.loaders.wrappers

/**
 * A value on its way from the cache or the network: LOADING (maybe with cached data), SUCCESS, or
 * ERROR with a message and whatever data was at hand.
 */
class Resource<out T>(val status: Status, val data: T?, val message: String?) {

    enum class Status { SUCCESS, ERROR, LOADING }

    /**
     * Keeps status and message and maps only the data.
     */
    fun <R> mapData(transform: (T?) -> R?): Resource<R> = Resource(status, transform(data), message)

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        // error requires a non-null message, but data may be null, for example a failure with
        // nothing cached.
        fun <T> error(msg: String, data: T?): Resource<T> = Resource(Status.ERROR, data, msg)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
