/*
 * Contract for a titled group that holds a list of card items.
 */
package io.norvaza.data.interfaces

interface ICategory {
    val title: String
    val cardList: List<CardViewable>
}
