/*
 * Feeds CardViewable items from a PositionalDataSource into card view holders. The PagingAdapter
 * base asks for pages through load with a limit and an offset. Each bound holder passes its clicks
 * and long clicks to optional callbacks.
 */
package io.norvaza.startupshow.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PositionalDataSource
import io.norvaza.core.adapter.PagingAdapter
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.startupshow.ui.viewholder.CardViewableViewHolder

/**
 * A generic adapter for list of [CardViewable].
 */
class CardViewablePagingAdapter<T : CardViewable>(private val positionalDataSource: PositionalDataSource<T>, var setAdjustWidth: Boolean = false, limit: Int = 20, distanceToLoad: Int = 10) :
    PagingAdapter<T, CardViewableViewHolder<T>>(limit, distanceToLoad) {
    /**
     * Both callbacks may stay null, and a click then does nothing.
     */
    var onClick: ((T) -> Unit)? = null
    var onLongClick: ((T) -> Unit)? = null

    override fun load(limit: Int, offset: Int, callback: (List<T>) -> Unit) {
        // The offset becomes the start position and the limit the load size, so limit 20 with
        // offset 40 asks for items 40 to 59; the list that comes back goes to callback as it is.
        positionalDataSource.loadRange(PositionalDataSource.LoadRangeParams(offset, limit), object : PositionalDataSource.LoadRangeCallback<T>() {
            override fun onResult(data: MutableList<T>) {
                callback(data)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewableViewHolder<T> =
        CardViewableViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: CardViewableViewHolder<T>, position: Int) {
        super.onBindViewHolder(holder, position)
        // A position with no loaded item gets no listeners set here.
        getDataList().getOrNull(position)?.let {
            holder.setOnClickListener { onClick?.invoke(it) }
            holder.setOnLongClickListener { onLongClick?.invoke(it) }
        }
        if (setAdjustWidth) holder.setAdjustWidth()
    }
}
