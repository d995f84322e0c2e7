/*
 * Tracks one selected grid cell plus its row header. Bind calls reapply that state to rebound
 * views, and select moves it, deselecting the previous item and header.
 */
package io.norvaza.core.utils

class SelectorUtils {

    interface ISelectable {
        fun isSelected(): Boolean
        fun setSelected(selected: Boolean)
    }

    private val leftHeaderMap = LinkedHashMap<Int, ISelectable>()
    private var selectedItem: ISelectable? = null
    private var selectedRow: Int? = null
    private var selectedColumn: Int? = null

    fun bindLeftHeader(header: ISelectable, rowNumber: Int) {
        leftHeaderMap[rowNumber] = header
        // A header bound before any selection starts unselected, because selectedRow is null.
        header.setSelected(selectedRow == rowNumber)
    }

    fun bindItem(
        item: ISelectable,
        row: Int,
        column: Int
    ) {
        val isSelected = (selectedRow == row && selectedColumn == column)
        item.setSelected(isSelected)
        if (isSelected) {
            // Remembers the currently bound instance, so the next select deselects the live view.
            selectedItem = item
        }
    }

    fun select(item: ISelectable, row: Int, column: Int) {
        // Before anything is selected, this clears row 0's header.
        leftHeaderMap[selectedRow ?: 0]?.setSelected(false)
        selectedItem?.setSelected(false)
        selectedItem = item
        selectedRow = row
        selectedColumn = column
        selectedItem?.setSelected(true)
        leftHeaderMap[row]?.setSelected(true)
    }

}
