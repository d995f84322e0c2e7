/*
 * Contract for items that carry a mutable favorite flag.
 */
package io.norvaza.data.interfaces

interface IFavoritable {
    var isFavorite: Boolean
}
