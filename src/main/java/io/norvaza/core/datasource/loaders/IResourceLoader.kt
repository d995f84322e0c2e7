/*
 * Lets callers read any loader as one stream of Resource states.
 */
package io.norvaza.core.datasource.loaders

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.reactivex.Observable

interface IResourceLoader<T> {
    fun load(): Observable<Resource<T>>
}
