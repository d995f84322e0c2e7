/*
 * Tracks a boolean mark per integer index and fires onAllDone whenever every tracked index is
 * marked true.
 */
package io.norvaza.core.utils

class CheckedList(
    initSize: Int = 0,
    var onAllDone: (() -> Unit)? = null
) {

    private var data: MutableMap<Int, Boolean> = mutableMapOf()

    init {
        repeat(initSize) {
            data[it] = false
        }
        // With no entries the list already counts as done, so the callback fires during
        // construction.
        if (initSize == 0) onAllDone?.invoke()
    }

    fun isChecked(index: Int): Boolean = data[index].isTrue()

    fun setChecked(index: Int, value: Boolean): Boolean? {
        val previous = data.put(index, value)
        // Fires on every call that leaves all entries true, not only the first, and an index not
        // seen before adds a new entry.
        if (isAllChecked()) onAllDone?.invoke()
        return previous
    }

    fun reset() = data.clear()

    fun isAllChecked(): Boolean = data.all { it.value }
}
