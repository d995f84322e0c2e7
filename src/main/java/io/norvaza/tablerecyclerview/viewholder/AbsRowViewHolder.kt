/*
 * Base for table rows: inflates a shared row layout, gives its horizontal RecyclerView a
 * non-reversed horizontal linear layout manager, and implements ISyncable so that list can be
 * scrolled, reset and tied to listeners through ScrollSyncUtils.
 */
package io.norvaza.tablerecyclerview.viewholder

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.tablerecyclerview.R
import io.norvaza.tablerecyclerview.utils.Logger
import io.norvaza.tablerecyclerview.utils.ScrollSyncUtils
import io.norvaza.tablerecyclerview.utils.ScrollSyncUtils.ISyncable

abstract class AbsRowViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.table_row_layout, parent, false)), ISyncable {
    /**
     * Offsets kept for ISyncable; within this class only resetScroll writes them, setting both to
     * 0.
     */
    override var dx = 0
    override var dy = 0

    /**
     * The listeners start as no-ops, and the touch one returns false, so events are reported as
     * not consumed.
     */
    override var scrollListener: (syncable: ISyncable, scrollX: Int, scrollY: Int) -> Unit = { _, _, _ -> }
    override var scrollStateListener: (syncable: ISyncable, scrollState: Int) -> Unit = { _, _ -> }
    override var touchListener: (syncable: ISyncable, motionEvent: MotionEvent) -> Boolean = { _, _ -> false }

    init {
        val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.horizontal_recycle_view)
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context, RecyclerView.HORIZONTAL, false)
        ScrollSyncUtils.init(this, mRecyclerView)
    }

    override fun scrollBy(dx: Int, dy: Int) {
        try {
            val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.horizontal_recycle_view)
            mRecyclerView.scrollBy(dx, dy)
        } catch (e: Exception) {
            Logger.d("exception $e")
        }
    }

    override fun resetScroll() {
        this.dx = 0
        this.dy = 0
        val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.horizontal_recycle_view)
        val manager = mRecyclerView.layoutManager as LinearLayoutManager
        // The cast holds because init installs a LinearLayoutManager; item 0 with offset 0 puts
        // the list back at its start.
        manager.scrollToPositionWithOffset(0, 0)
    }

}
