/*
 * Selectable category whose integer Room primary key is exposed as the string id required by
 * Identifiable; copy() builds a new instance with the same four values, including the selection
 * state.
 */
package io.norvaza.data.entity.category

import androidx.room.PrimaryKey

import io.norvaza.data.interfaces.Identifiable

open class Category<T : Identifiable>(
    @PrimaryKey
    val intId: Int,
    override val name: String,
    val index: Int,
    var isSelected: Boolean = true
) : Identifiable {
    override val id: String
        get() = intId.toString()

    override fun toString(): String {
        return "id $id, name: $name, selected: $isSelected"
    }

    fun copy() = Category<T>(intId, name, index, isSelected)
}
