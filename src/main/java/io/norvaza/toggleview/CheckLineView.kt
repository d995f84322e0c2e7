/*
 * Horizontal row of mutually exclusive toggle items built from a list of CheckItem. setItemList
 * creates one view holder per item and chooses corner rounding by position. It wires clicks so
 * that exactly the clicked item becomes selected, then adds the item views with spacer views
 * between them. A focus listener set on this view is copied onto every item view, both when it is
 * set and whenever the list is rebuilt.
 */
package io.norvaza.toggleview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class CheckLineView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    /**
     * Stays null until setItemList runs, so the focus and click code only act once items exist.
     */
    private var holderList: List<Pair<CheckItem, CheckItemViewHolder>>? = null
    private var onFocusChange: OnFocusChangeListener? = null
    /**
     * Both radius and itemSpace are read only inside setItemList, so they must be set before
     * calling it to take effect.
     */
    var radius: Float = 0.0F
    var itemSpace: Int = 5

    init {
        inflate(context, R.layout.toggle_view_layout, this)
    }

    fun setItemList(list: List<CheckItem>, selectedIndex: Int = 0) {
        // Clears every child, including the views that init inflated.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        holderList = list.map { checkItem -> checkItem to CheckItemViewHolder(inflater, this) }
        holderList?.onEachIndexed { index, holderPair ->
            holderPair.second.update(
                    holderPair.first,
                    radius,
                    when {
                        // A single item gets all four corners rounded. With three items, the first
                        // is LEFT, the middle is NONE and the last is RIGHT.
                        index == 0 && index == list.lastIndex -> Direction.ROUND
                        index == 0 -> Direction.LEFT
                        index == list.lastIndex -> Direction.RIGHT
                        else -> Direction.NONE
                    }
            ) {
                // Only the clicked item stays selected
                holderList?.onEach {
                    it.second.selected = it.second == holderPair.second
                }
            }
            // If selectedIndex is outside the list, no item starts selected.
            holderPair.second.selected = index == selectedIndex
        }
        // For n items this adds 2n − 1 views: n item views and n − 1 spacers that are itemSpace
        // pixels wide.
        holderList?.onEachIndexed { index, holder ->
            if (index != 0) {
                addView(spaceView())
            }
            addView(holder.second.itemView)
        }
        setupFocusChangeListener()
    }

    /**
     * The listener is kept so that setItemList can apply it again to newly created item views.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        super.setOnFocusChangeListener(l)
        onFocusChange = l
        setupFocusChangeListener()
    }

    private fun spaceView(): View {
        return View(context).apply {
            layoutParams = LayoutParams(itemSpace, LayoutParams.WRAP_CONTENT)
        }
    }

    private fun setupFocusChangeListener() {
        holderList?.forEach {
            it.second.itemView.onFocusChangeListener = onFocusChange
        }
    }
}
