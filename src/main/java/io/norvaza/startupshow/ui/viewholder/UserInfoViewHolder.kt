package io.norvaza.startupshow.ui.viewholder

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.startupshow.R

/**
 * Holds a pair of strings. A pair can be title and sub title.
 * @property context Context related to this ViewHolder.
 */
class UserInfoViewHolder(
    val context: Context,
    inflater: LayoutInflater,
    parent: ViewGroup,
) : AbsSimpleAdapter.ViewHolder<Pair<String, String>>(R.layout.user_info_layout, inflater, parent) {

    companion object {
        const val SPACE = " "
    }

    /**
     * Updates the UI with the given pair.
     * @param item Key and value pair to show on the UI.
     */
    override fun update(item: Pair<String, String>) {
        itemView.findViewById<TextView>(R.id.text).apply {
            val spannableStringBuilder = SpannableStringBuilder().apply {
                // Records where the key starts (0 for a fresh builder) so the bold span covers
                // exactly the key and its colon. For ("Plan", "Basic") the result is a bold
                // "Plan:" followed by " Basic".
                val from = length
                append("${item.first}:")
                val targetSpan = StyleSpan(Typeface.BOLD)
                // EXCLUSIVE_EXCLUSIVE stops the space and value appended next from inheriting the
                // bold style.
                setSpan(targetSpan, from, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(SPACE)
                append(item.second)
            }
            text = spannableStringBuilder
        }
    }
}
