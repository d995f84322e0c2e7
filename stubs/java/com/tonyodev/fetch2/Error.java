/*
 * Stand-in for Fetch2's Error (com.tonyodev.fetch2), part of the Fetch2 replacement: Fetch2 is not
 * served. Why a request was refused or a download failed. The names are this replacement's own.
 */
package com.tonyodev.fetch2;

public enum Error {
    /** No error. */
    NONE,
    /** A failure that fits none of the kinds below. */
    UNKNOWN,
    /** enqueue refused the request: the url is not http(s) or the file path is empty. */
    INVALID_REQUEST,
    /** The server answered with a status code other than 2xx. */
    HTTP_NOT_SUCCESSFUL,
    /** Connecting or reading timed out. */
    CONNECTION_TIMED_OUT,
    /** The host name could not be resolved. */
    UNKNOWN_HOST,
    /** Any other network failure, including a body shorter than announced. */
    CONNECTION_FAILED,
    /** The file or its directory could not be created or written. */
    FILE_NOT_WRITABLE
}
