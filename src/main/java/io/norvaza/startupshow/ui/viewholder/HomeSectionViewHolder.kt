package io.norvaza.startupshow.ui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.viewmodel.home.AbsHomeViewModel
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.CardViewablePagingAdapter
import io.norvaza.startupshow.ui.decorations.HorizontalListItemDecoration

/**
 * Holds a section for Home page.
 * @param T Type of items the section contains.
 * @property context Context related to this ViewHolder.
 */
class HomeSectionViewHolder<T : CardViewable>(
    val context: Context,
    inflater: LayoutInflater,
    parent: ViewGroup,
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.home_section_item_layout, parent, false)) {

    /**
     * Adapter that is used to show the items.
     */
    private var adapter: CardViewablePagingAdapter<T>? = null

    /**
     * The layout manager and spacing decoration are set once here, not in update(), so rebinding
     * the holder never stacks extra decorations.
     */
    init {
        itemView.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // getDimension returns pixels as a float; toInt truncates any fraction.
            val spaceSize = resources.getDimension(R.dimen.padding_normal).toInt()
            addItemDecoration(HorizontalListItemDecoration(spaceSize))
        }
    }

    /**
     * Updates the section with a category.
     * @param category Category to show on the page.
     * @param onClick Event to be called when an item is clicked.
     * @param onLongClick Event to be called when an item long clicked.
     */
    fun update(
        category: AbsHomeViewModel.PagedCategory<T>,
        onClick: (T) -> Unit,
        onLongClick: (T) -> Unit,
    ) {
        // Send the DataSource in PagedCategory to the adapter
        adapter = CardViewablePagingAdapter(category.dataSource)
        // A new adapter is built on every update, so the click handlers are attached before it
        // reaches the RecyclerView.
        adapter?.onClick = onClick
        adapter?.onLongClick = onLongClick

        // Set the title of the category
        itemView.findViewById<TextView>(R.id.title).text = category.title

        // Show the items
        itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    /**
     * Invalidates the content if the adapter is already available.
     */
    fun invalidate() {
        // Does nothing until update() has run at least once, since the adapter is null before
        // then.
        adapter?.invalidate()
    }
}
