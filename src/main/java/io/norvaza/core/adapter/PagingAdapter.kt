/*
 * Loads items into a RecyclerView one page of `limit` items at a time, starting with page 0 on
 * attach and then around each bound position. Loaded items go into `dataMap` keyed by absolute
 * index. `dataList` is rebuilt from that map after each page arrives, and a rebind is posted.
 * `loadedList` records which page numbers were already requested, so each page is requested once
 * until `invalidate` is called.
 */
package io.norvaza.core.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.norvaza.core.utils.CheckedList

abstract class PagingAdapter<I, H : PagingAdapter.ViewHolder<I>>(
    internal val limit: Int,
    private val distanceToLoad: Int
) :
    RecyclerView.Adapter<H>() {

    /**
     * Page numbers are marked here before their load starts, so a page is not requested again
     * while its callback is pending.
     */
    internal val loadedList = CheckedList()

    // Map of all items in current loaded pages
    internal val dataMap = mutableMapOf<Int, I>()

    // Non-Nullable list of items for RecyclerView
    private var dataList: List<I> = listOf()

    protected fun getDataList() = dataList

    override fun getItemCount() = dataList.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // First initial calling to Adapter for Pagination
        tryLoad(0)
    }

    /**
     * Binding also triggers paging, so scrolling near an unloaded page requests it. Rows with no
     * item yet get `placeholder()`.
     */
    override fun onBindViewHolder(holder: H, position: Int) {
        tryLoad(position)
        dataList.getOrNull(position)?.run {
            holder.update(this)
        } ?: holder.placeholder()
    }

    abstract class ViewHolder<I>(
        layoutId: Int,
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : AbsSimpleAdapter.ViewHolder<I>(layoutId, inflater, parent) {

        abstract fun placeholder()
    }

    @Synchronized
    private fun tryLoad(position: Int) {
        // The handler belongs to the calling thread's looper, so `notifyDataSetChanged` runs there
        // even if `load` calls back on another thread.
        val handler = Handler()
        fun loadPage(page: Int) {
            // Integer division truncates toward zero, so only results at or below -`limit` give a
            // negative page. With `limit` 20 and distance 30 at position 5, (5-30)/20 is -1 and is
            // skipped.
            if (page < 0) return
            val offset = page * limit
            if (!loadedList.isChecked(page)) {
                loadedList.setChecked(page, true)
                load(limit, offset) { list ->
                    list.forEachIndexed { i, t -> dataMap += Pair(i + offset, t) }
                    invalidateDataList()
                    handler.post { notifyDataSetChanged() }
                }
            }
        }

        // Requests the pages `distanceToLoad` ahead of and behind the position. With `limit` 20,
        // distance 5 and position 37, this gives page 2 (offset 40) and then page 1.
        loadPage((position + distanceToLoad) / limit)
        loadPage((position - distanceToLoad) / limit)
    }

    internal fun invalidateDataList() {
        // Items are packed in key order without gaps, so positions follow the sorted keys rather
        // than the offsets themselves.
        dataList = dataMap.toList().sortedBy { (k, _) -> k }.map { (_, v) -> v }
    }

    /**
     * Resets the loaded pages so they are requested again
     * and refreshes the list
     */
    fun invalidate() {
        // `dataMap` is kept, so old items stay visible. The rebind calls `tryLoad` again, which
        // reloads pages and overwrites their entries by index.
        loadedList.reset()
        notifyDataSetChanged()
    }

    /**
     * Loads one page of items and passes them to the callback
     */
    protected abstract fun load(limit: Int, offset: Int, callback: (List<I>) -> Unit)

}
