/*
 * Contract for view models that add, remove and refresh favorite items, reporting success through
 * callbacks.
 */
package io.norvaza.core.viewmodel.base

interface IFavoriteViewModel<T> {

    fun addToFavorite(item: T, onSuccess: () -> Unit)

    fun removeFromFavorite(item: T, onSuccess: () -> Unit)

    fun updateFavorite(fetch: Boolean, onSuccess: () -> Unit)

}
