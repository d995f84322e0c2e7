/*
 * Array adapter of strings whose dropdown rows get a background that switches with the selected
 * state.
 */
package io.norvaza.spinner

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

public class SpinnerAdapter(context: Context, @LayoutRes resource: Int) : ArrayAdapter<String>(context, resource) {

    public var focusBackground: Drawable? = null
    public var nonFocusBackground: Drawable? = null

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = super.getDropDownView(position, convertView, parent)
        val background = StateListDrawable()
        // Each call builds a new StateListDrawable. Selected rows show focusBackground, or the
        // colorAccent resource when it is null. Unselected rows show nonFocusBackground, or the
        // transparent resource.
        background.addState(intArrayOf(android.R.attr.state_selected), focusBackground ?: ContextCompat.getDrawable(view.context, R.color.colorAccent))
        background.addState(intArrayOf(-android.R.attr.state_selected), nonFocusBackground ?: ContextCompat.getDrawable(view.context, R.color.transparent))
        view.background = background
        return view
    }
}
