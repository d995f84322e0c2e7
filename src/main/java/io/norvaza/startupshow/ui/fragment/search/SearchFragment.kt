/*
 * Shows a search screen with a keyword field and three toggle buttons that swap a child grid of
 * movies, TV shows or live TV. Each toggle calls updateFragment, which reads the field, builds the
 * matching child with a callback that clears the field's focus, swaps it into the container and
 * recolors the toggles. Search-button taps and the keyboard's search action both go through
 * performSearch, which sends the text to whichever child childFragment points at. The shown type
 * is saved based on the child's class and reapplied when view state is restored.
 */
package io.norvaza.startupshow.ui.fragment.search

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.utils.ifTrue
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.fragment.base.AbsFragment
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.EasterEggsUtils

class SearchFragment : AbsFragment() {

    /**
     * Names the three child grids and is written to the bundle as a Serializable under TYPE_ID.
     */
    enum class Type {
        MOVIE,
        TVSHOW,
        LIVETV
    }

    companion object {
        private const val TYPE_ID = "TYPE_ID"

        fun create() = SearchFragment()
    }

    // Attributes
    private var childFragment: ISearchGridFragment? = null

    // Lifecycle /////////////

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun initViews() {
        // Colorize if needed
        BrandingUtils.getColor()?.run {
            // When branding gives a color, it tints the icon and the search button text; otherwise
            // the layout colors stay.
            view!!.findViewById<ImageView>(R.id.search_icon).setColorFilter(this)
            view!!.findViewById<TextView>(R.id.search_button).setTextColor(this)
        }

        // Set views
        view!!.findViewById<Button>(R.id.movies_button).setOnClickListener { updateFragment(Type.MOVIE) }
        view!!.findViewById<Button>(R.id.tvshows_button).setOnClickListener {
            updateFragment(Type.TVSHOW)
        }
        view!!.findViewById<Button>(R.id.livetv_button).setOnClickListener {
            updateFragment(Type.LIVETV)
        }
        view!!.findViewById<TextView>(R.id.search_button).setOnClickListener { performSearch() }
        view!!.findViewById<EditText>(R.id.search_edittext).run {
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // Returning true consumes every editor action, not only the search action.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) performSearch()
                true
            }
        }
        view!!.findViewById<ImageView>(R.id.erase_button).setOnClickListener {
            // The child is also told to drop its current results, so the grid does not keep
            // results for a cleared keyword.
            view!!.findViewById<EditText>(R.id.search_edittext).text.clear()
            childFragment?.clearData()
        }

        // The movie grid is the default.
        updateFragment(Type.MOVIE)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The type comes from the child's concrete class; with no child the stored value is null.
        val type = when (childFragment) {
            is MovieSearchGridFragment -> Type.MOVIE
            is TvShowsSearchGridFragment -> Type.TVSHOW
            is LiveTvSearchGridFragment -> Type.LIVETV
            else -> null
        }
        outState.putSerializable(TYPE_ID, type)

        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // A missing bundle or a null saved type leaves the current grid unchanged.
        super.onViewStateRestored(savedInstanceState)

        // Reinit layout
        (savedInstanceState?.getSerializable(TYPE_ID) as? Type)?.let { updateFragment(it) }
    }

    // Private /////////

    private fun updateFragment(type: Type) {
        // Callback when unfocus main input (after performed search)
        val onSearchCallback = {
            view!!.findViewById<EditText>(R.id.search_edittext)?.clearFocus()
            Unit
        }

        // Change displayed fragment
        val keyword = view!!.findViewById<EditText>(R.id.search_edittext).text.toString().run {
            ifTrue(validateKeyword(this)) { this }
        }
        val fragment = when (type) {
            Type.MOVIE -> MovieSearchGridFragment.create(keyword, onSearchCallback)
            Type.TVSHOW -> TvShowsSearchGridFragment.create(keyword, onSearchCallback)
            Type.LIVETV -> LiveTvSearchGridFragment.create(keyword, onSearchCallback)
        }
        // Replace removes the previous child, and commit runs later, so childFragment points to
        // the new child before it is attached.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
        childFragment = fragment

        // Update UI
        val buttonToggled: Button = when (type) {
            Type.MOVIE -> view!!.findViewById(R.id.movies_button)
            Type.TVSHOW -> view!!.findViewById(R.id.tvshows_button)
            Type.LIVETV -> view!!.findViewById(R.id.livetv_button)
        }
        manageToggleGroup(buttonToggled)
    }

    private fun performSearch() {
        // If the field cannot be found, the method returns without searching or showing a dialog.
        val content = view!!.findViewById<EditText>(R.id.search_edittext)?.text?.toString() ?: return

        // EasterEggs dialog event
        context?.let { EasterEggsUtils.tryShowDialog(it, content) }

        if (validateKeyword(content)) {
            // Perform search
            childFragment?.performSearch(content)
        } else {
            // Error message
            DialogUtils.Search.showInvalidKeyword(context!!)
        }
    }

    /**
     * A keyword needs more than two characters that are not all whitespace: "ab" and "   " are
     * rejected, while " a " passes.
     */
    private fun validateKeyword(content: String) = content.isNotBlank() && content.length > 2

    /**
     * All three buttons are reset first, so only the chosen one ends up highlighted.
     */
    private fun manageToggleGroup(toggledButton: Button) {
        toggleButton(view!!.findViewById(R.id.movies_button), false)
        toggleButton(view!!.findViewById(R.id.tvshows_button), false)
        toggleButton(view!!.findViewById(R.id.livetv_button), false)

        toggleButton(toggledButton, true)
    }

    private fun toggleButton(button: Button, enable: Boolean) {
        context?.run {
            val color = if (enable) {
                // The selected button uses the branding color, or the accent color if there is
                // none. Unselected buttons are light gray with gray text, and nothing changes if
                // there is no context.
                BrandingUtils.getColor() ?: ContextCompat.getColor(this, R.color.colorAccent)
            } else {
                ContextCompat.getColor(this, R.color.gray_xlight)
            }
            val textColor = if (enable) R.color.white else R.color.gray_light

            button.backgroundTintList = ColorStateList.valueOf(color)
            button.setTextColor(ContextCompat.getColor(this, textColor))
        }
    }
}
