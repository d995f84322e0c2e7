/*
 * Contract the caller implements for the header cells; TableHeaderItemsAdapter forwards its count,
 * create and bind calls here, with the adapter position as the column.
 */
package io.norvaza.tablerecyclerview.utils

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Cells of the header row, the one that scrolls horizontally after the corner.
 */
interface ITableHeaderItemAdapter<H : RecyclerView.ViewHolder> {
    fun getHeaderItemCount(): Int

    fun onCreateHeader(parent: ViewGroup, viewType: Int): H

    fun onBindHeader(holder: H, column: Int)
}
