/*
 * Shows a full-screen dialog that lists strings under a title. Tapping an entry passes the
 * adapter's Int to onItemClick and then closes the dialog. The close icon only dismisses it. All
 * views are built and wired in onCreate, and the dialog shows nothing until setContentView runs at
 * the end.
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
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.TextViewListAdapter
import io.norvaza.startupshow.ui.decorations.VerticalListItemDecoration

class DropListDialog(
    context: Context,
    private val title: String,
    private val itemList: List<String>,
    private val onItemClick: (Int) -> Unit
) :
    Dialog(context, R.style.AppTheme_FullscreenDialog) {

    private val itemListAdapter: TextViewListAdapter by lazy { TextViewListAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = View.inflate(context, R.layout.dialog_drop_list, null)

        val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
        dialogTitle.text = title

        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = itemListAdapter
            layoutManager = LinearLayoutManager(context)

            val padding = resources.getDimension(R.dimen.padding_normal).toInt()
            addItemDecoration(VerticalListItemDecoration(padding))
        }


        itemListAdapter.apply {
            // The adapter's Int goes to the caller unchanged, and then the dialog dismisses
            // itself, so the caller never has to close it.
            onClick = {
                onItemClick.invoke(it)
                dismiss()
            }
            // The list is filled only after onClick is set.
            update(itemList)
        }

        // Closing with this icon never calls onItemClick.
        val close = view.findViewById<ImageView>(R.id.close_button)
        close.setOnClickListener {
            dismiss()
        }

        setContentView(view)
    }
}
