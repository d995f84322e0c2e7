package io.norvaza.core.datasource.mapper

/**
 * Interface which help with all api data converter
 */
interface IMapper<out ResultType, in RequestType> {
    /**
     * The input may be null, and an implementation may return null when there is nothing to map.
     */
    fun fromRequestToResult(data: RequestType?): ResultType?
}
