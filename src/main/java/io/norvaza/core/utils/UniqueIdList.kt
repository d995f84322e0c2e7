/*
 * Holds Identifiable elements with at most one per id, kept in insertion order. Adding an element
 * whose id is already present replaces the old one in the same position. Every lookup scans the
 * list and compares ids only. The bulk methods call the matching single-element method on each
 * item and combine the results with AND.
 */
package io.norvaza.core.utils

import io.norvaza.data.interfaces.Identifiable

class UniqueIdList : MutableCollection<Identifiable> {
    private val list: MutableList<Identifiable> = mutableListOf()

    override val size: Int
        get() = list.size

    override fun contains(element: Identifiable): Boolean {
        // Elements with equal ids match even if their other fields differ.
        return list.firstOrNull { element.id == it.id }.notNull()
    }

    override fun containsAll(elements: Collection<Identifiable>): Boolean {
        return elements.map { contains(it) }.ifNotEmpty()
            ?.reduce { acc: Boolean, b: Boolean -> acc && b } ?: false
    }

    override fun isEmpty(): Boolean {
        return list.isEmpty()
    }

    /**
     * Replacing keeps the position: [a1, b2] plus a new element with a1's id gives [a', b2] and
     * returns false. A new id is appended and returns list.add's result.
     */
    override fun add(element: Identifiable): Boolean {
        val old = list.firstOrNull { element.id == it.id }
        return if (old != null) {
            val index = list.indexOf(old)
            list.remove(old)
            list.add(index, element)
            false
        } else {
            list.add(element)
        }
    }

    override fun addAll(elements: Collection<Identifiable>): Boolean {
        // map calls add on every element before reducing, so all are stored even after a false.
        // The result is true only if every id was new.
        return elements.map { add(it) }.ifNotEmpty()
            ?.reduce { acc: Boolean, b: Boolean -> acc && b } ?: false
    }

    override fun clear() {
        list.clear()
    }

    override fun iterator(): MutableIterator<Identifiable> {
        return list.iterator()
    }

    override fun remove(element: Identifiable): Boolean {
        val old = list.firstOrNull { element.id == it.id }
        return old?.let {
            list.remove(old)
        } ?: false
    }

    override fun removeAll(elements: Collection<Identifiable>): Boolean {
        return elements.map { remove(it) }.ifNotEmpty()
            ?.reduce { acc: Boolean, b: Boolean -> acc && b } ?: false
    }

    override fun retainAll(elements: Collection<Identifiable>): Boolean {
        // The id list is rebuilt for each element being checked. An element is kept only when its
        // id appears in the argument.
        return list.retainAll { x -> elements.map { it.id }.contains(x.id) }
    }
}
