/*
 * Keeps one offset, totalDx, for the whole table and holds every visible row's horizontal list at
 * it. When the user scrolls a row, that step is added to totalDx and each other attached row is
 * scrolled by its own difference. isSyncing marks those follow-up scrolls so their callbacks do
 * not add to the total again. Rows get their listeners on attach and are brought back to the
 * offset after every layout and vertical scroll, since TableAdapter resets a rebound row to column
 * 0. Flings are kept to one row at a time by stopping the other rows when a row starts scrolling
 * or is touched.
 */
package io.norvaza.tablerecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.tablerecyclerview.adapter.TableAdapter
import io.norvaza.tablerecyclerview.adapter.TableHeaderItemsAdapter
import io.norvaza.tablerecyclerview.utils.ITableCornerViewProvider
import io.norvaza.tablerecyclerview.utils.ITableHeaderItemAdapter
import io.norvaza.tablerecyclerview.utils.ITableItemAdapter
import io.norvaza.tablerecyclerview.utils.ITableRowsAdapter
import io.norvaza.tablerecyclerview.utils.ScrollSyncUtils.ISyncable
import io.norvaza.tablerecyclerview.viewholder.AbsRowViewHolder
import io.norvaza.tablerecyclerview.viewholder.TableHeaderViewHolder
import io.norvaza.tablerecyclerview.viewholder.TableRowViewHolder

/**
 * A vertical list of table rows: first the header row (corner + header cells), then one row per
 * ITableRowsAdapter row (left view + cells). The cells of every row scroll horizontally, and all
 * rows, the header row included, always stand at the same horizontal offset.
 */
class TableRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Held as factories so updateTable can rebuild the adapter without the caller passing the
     * adapters again; all three stay null until their setters run.
     */
    private var createHeaderRow: ((inflater: LayoutInflater, parent: ViewGroup) -> AbsRowViewHolder)? = null
    /**
     * Kept beside createRow because TableAdapter needs it for the row count.
     */
    private var rowsAdapter: ITableRowsAdapter<*>? = null
    private var createRow: ((inflater: LayoutInflater, parent: ViewGroup) -> TableRowViewHolder<*, *>)? = null

    /**
     * Starts as a no-op so onRowScrolled can call it without a null check.
     */
    private var totalScrollListener: (x: Int, y: Int) -> Unit = { _, _ -> }

    /**
     * The horizontal offset of the table in pixels, the same for every row.
     */
    private var totalDx = 0
    /**
     * Summed from the rows' vertical steps so that syncRow compares both axes the same way the
     * rows report them.
     */
    private var totalDy = 0

    /**
     * True while a row is scrolled here to follow the table, so that scroll is not passed on again.
     */
    private var isSyncing = false

    init {
        // The vertical LinearLayoutManager stacks the rows; each row's own list does the
        // horizontal scrolling.
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // The cast holds because TableAdapter only creates AbsRowViewHolder rows.
                val row = getChildViewHolder(view) as AbsRowViewHolder
                // Listeners are set on every attach, not at creation, so rows from either factory
                // and reattached rows all report to this table.
                row.scrollListener = this@TableRecyclerView::onRowScrolled
                row.scrollStateListener = this@TableRecyclerView::onRowScrollStateChanged
                row.touchListener = this@TableRecyclerView::onRowTouched
            }

            // Nothing to undo, because syncRows and stopOtherRows only walk attached children.
            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    fun <H : RecyclerView.ViewHolder, C : RecyclerView.ViewHolder> setHeaderAdapter(
            headerAdapter: ITableHeaderItemAdapter<H>,
            cornerViewProvider: ITableCornerViewProvider<C>) {
        // The header holder is built only when TableAdapter asks for position 0, with
        // headerAdapter wrapped in its own horizontal adapter.
        createHeaderRow = { inflater, parent ->
            TableHeaderViewHolder(inflater, parent, TableHeaderItemsAdapter(headerAdapter), cornerViewProvider)
        }
        // Rebuilding the whole adapter sends the table back to the top and to column 0.
        updateTable()
    }

    fun <L : RecyclerView.ViewHolder, I : RecyclerView.ViewHolder> setItemAdapter(
            rowsAdapter: ITableRowsAdapter<L>,
            itemAdapter: ITableItemAdapter<I>) {
        this.rowsAdapter = rowsAdapter
        // Every row holder that TableAdapter creates gets its own cells adapter over the shared
        // itemAdapter.
        createRow = { inflater, parent -> TableRowViewHolder(inflater, parent, rowsAdapter, itemAdapter) }
        updateTable()
    }

    /**
     * listener gets the table's total scroll in pixels after every horizontal scroll step: x is the
     * horizontal offset of the rows, y their vertical one (always 0, as the rows only scroll
     * horizontally). It is not called when updateTable sets the offset back to 0.
     */
    fun setTotalScrollListener(listener: (x: Int, y: Int) -> Unit) {
        totalScrollListener = listener
    }

    /**
     * Rebinds every row after the adapters' data changed, keeping both the vertical position and
     * the horizontal offset.
     */
    fun updateData() {
        // The horizontal offset survives because TableAdapter resets each rebound row to column 0,
        // and onLayout then moves it back to totalDx.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds the table again from the adapters, at the top and at horizontal offset 0. Nothing is
     * shown until both setHeaderAdapter and setItemAdapter have been called.
     */
    fun updateTable() {
        // Cleared before the new adapter is set, so onLayout does not scroll the new rows toward
        // the old offset.
        totalDx = 0
        totalDy = 0
        // Copied to locals so the null checks smart-cast; mutable properties cannot be smart-cast.
        val createHeaderRow = createHeaderRow
        val rowsAdapter = rowsAdapter
        val createRow = createRow
        adapter = if (createHeaderRow != null && rowsAdapter != null && createRow != null) {
            TableAdapter(createHeaderRow, rowsAdapter, createRow)
        } else {
            // A null adapter clears all rows, for example when only one of the two setters has
            // run.
            null
        }
        scrollToPosition(0)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Rows just created or rebound were laid out from column 0.
        syncRows()
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // Vertical scrolling brings in rows that are new, rebound, or were kept aside while the
        // table scrolled horizontally.
        syncRows()
    }

    private fun onRowScrolled(row: ISyncable, dx: Int, dy: Int) {
        // Steps made by syncRow are ignored here; otherwise every following row would add its step
        // to totalDx again and the rows would drift apart. (0, 0) steps change nothing.
        if (isSyncing || (dx == 0 && dy == 0)) {
            return
        }
        // Example: with the table at 100, a row is dragged 20. That row's dx is already 120
        // because ScrollSyncUtils adds before calling, totalDx becomes 120, and syncRows skips
        // that row and scrolls each other row by 20.
        totalDx += dx
        totalDy += dy
        syncRows()
        // Reported after the rows have followed, so the listener sees the new total.
        totalScrollListener(totalDx, totalDy)
    }

    private fun onRowScrollStateChanged(row: ISyncable, scrollState: Int) {
        // Only one row at a time may drive the scroll, e.g. a new fling stops an older one.
        if (scrollState != SCROLL_STATE_IDLE) {
            stopOtherRows(row)
        }
    }

    private fun onRowTouched(row: ISyncable, motionEvent: MotionEvent): Boolean {
        // A touch anywhere stops a fling started from another row, as it would in a single list.
        if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
            stopOtherRows(row)
        }
        // Returning false leaves every event to the row's list, so the gesture goes on as usual.
        return false
    }

    private fun syncRows() {
        for (i in 0 until childCount) {
            // The cast holds because every child is created by TableAdapter.
            syncRow(getChildViewHolder(getChildAt(i)) as AbsRowViewHolder)
        }
    }

    /**
     * Scrolls row by the difference between its offset and the table's. A row whose cells end
     * earlier stops there and is tried again at the next sync.
     */
    private fun syncRow(row: AbsRowViewHolder) {
        // Rows already at the offset are left alone, including the row whose scroll started this
        // sync.
        if (row.dx == totalDx && row.dy == totalDy) {
            return
        }
        // Set around scrollBy so that any scroll callback the row fires during it reaches
        // onRowScrolled while the flag is true.
        isSyncing = true
        // Example: with the table at 120 and a just-rebound row at 0, this calls scrollBy(120, 0).
        row.scrollBy(totalDx - row.dx, totalDy - row.dy)
        isSyncing = false
    }

    private fun stopOtherRows(row: ISyncable) {
        for (i in 0 until childCount) {
            val other = getChildViewHolder(getChildAt(i))
            if (other !== row) {
                // Header rows and item rows are both searched by the same list id.
                other.itemView.findViewById<RecyclerView>(R.id.horizontal_recycle_view).stopScroll()
            }
        }
    }
}
