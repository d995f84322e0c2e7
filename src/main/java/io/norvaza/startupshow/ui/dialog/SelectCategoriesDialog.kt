/*
 * Lets the user toggle live-TV categories in a full-screen list by flipping isSelected on Category
 * objects. Every change, whether from a single row or from the select-all icon, ends in
 * manageButtonsState. That method compares the list with the construction-time snapshot and
 * refreshes the icons and the selected count. Only the close icon calls
 * selectedCategoriesCallback, and it passes the adapter's data.
 */
package io.norvaza.startupshow.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.utils.setOnClickListener
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.category.Category
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.SelectCategoryAdapter
import io.norvaza.startupshow.ui.decorations.VerticalListItemDecoration

class SelectCategoriesDialog(
    context: Context,
    private val title: String,
    private val categories: List<Category<LiveTv>>,
    private val selectedCategoriesCallback: (categories: List<Category<LiveTv>>) -> Unit
) :
    Dialog(context, R.style.AppTheme_FullscreenDialog) {

    // Snapshot of the initial selection state, used to detect changes
    private val copiedCategories: List<Category<LiveTv>> = categories.map { it.copy() }

    private val itemListAdapter: SelectCategoryAdapter by lazy { SelectCategoryAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content must be set before the findViewById calls below, or they would return null.
        setContentView(View.inflate(context, R.layout.dialog_select_categories, null))

        val dialogTitle = findViewById<TextView>(R.id.dialog_title)
        dialogTitle.text = title

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.apply {
            adapter = itemListAdapter
            layoutManager = LinearLayoutManager(context)

            val padding = resources.getDimension(R.dimen.padding_normal).toInt()
            addItemDecoration(VerticalListItemDecoration(padding))
        }


        itemListAdapter.apply {
            update(categories)
            setOnClickListener(::onItemClick)
        }

        findViewById<ImageView>(R.id.close_button).let {
            it.setOnClickListener {
                selectedCategoriesCallback(itemListAdapter.data)
                dismiss()
            }
        }

        findViewById<ImageView>(R.id.select_all).let {
            it.setOnClickListener(::toggleAll)
        }

        // Sets the icons and count to match the starting selection.
        manageButtonsState()
    }

    private fun onItemClick(item: Category<LiveTv>) {
        item.isSelected = !item.isSelected

        itemListAdapter.notifyItemChanged(itemListAdapter.data.indexOf(item))
        manageButtonsState()
    }

    private fun toggleAll() {
        // If every category is already selected, this clears them all. Otherwise it selects them
        // all, so 2 of 3 ticked becomes 3 of 3. An empty list counts as all selected, which makes
        // toState false.
        val toState = !categories.all { it.isSelected }

        categories.forEach { it.isSelected = toState }

        itemListAdapter.notifyDataSetChanged()
        manageButtonsState()
    }

    private fun manageButtonsState() {
        // Entries are matched by id, not by position. A snapshot id that is no longer found also
        // counts as a change. Ticking and then unticking the same item leaves stateChanged false,
        // so the plain close icon returns.
        val stateChanged = copiedCategories.any {
            val category = categories.find { category -> category.id == it.id }

            category == null || (it.isSelected != category.isSelected)
        }

        val closeButtonIcon = if (stateChanged) {
            R.drawable.ic_my_list
        } else {
            R.drawable.ic_close
        }
        findViewById<ImageView>(R.id.close_button).apply {
            setImageResource(closeButtonIcon)
        }

        // ic_my_list appears only when every category is selected, and the icon is cleared
        // otherwise.
        if (categories.all { it.isSelected }) {
            findViewById<ImageView>(R.id.select_all).apply {
                setImageResource(R.drawable.ic_my_list)
            }
        } else {
            findViewById<ImageView>(R.id.select_all).apply {
                setImageDrawable(null)
            }
        }

        findViewById<TextView>(R.id.subtitle_text).apply {
            text = categories.count { it.isSelected }.toString()
        }
    }
}
