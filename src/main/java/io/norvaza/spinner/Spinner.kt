/*
 * Wraps a platform android.widget.Spinner inflated from spinner_layout and fills it through a
 * SpinnerAdapter. Setting data refills the adapter and then caps the popup height by reading the
 * platform spinner's private popup through reflection. Each size change resizes the popup and
 * places it just below the view.
 */
package io.norvaza.spinner

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListPopupWindow
import kotlin.properties.Delegates

public class Spinner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var maxItems: Int = DEFAULT_MAX_ITEMS

    /**
     * Pixel height of one dropdown row, taken from resources. A dropDownItemHeight attribute
     * replaces it in init.
     */
    private var dropDownItemHeight: Int = resources.getDimensionPixelSize(R.dimen.spinner_dropdown_item_height)

    /**
     * Assigned only inside the typed-array block in init. The data observer and
     * setDropDownItemBackground both depend on it.
     */
    private lateinit var adapter: SpinnerAdapter

    public var selectedItem: Int
        get() = findViewById<android.widget.Spinner>(R.id.spinner_view).selectedItemPosition
        set(value) = findViewById<android.widget.Spinner>(R.id.spinner_view).setSelection(value)

    /**
     * Replaces all adapter items and notifies the platform spinner. The popup cap is then computed
     * from the new item count.
     */
    public var data: List<String> by Delegates.observable(listOf()) { _, _, newValue ->
        adapter.clear()
        adapter.addAll(newValue)
        adapter.notifyDataSetChanged()
        adjustPopUpHeight(newValue.size)
    }

    public var nextFocusDown: Int
        get() = findViewById<android.widget.Spinner>(R.id.spinner_view).nextFocusDownId
        set(value) {
            findViewById<android.widget.Spinner>(R.id.spinner_view).nextFocusDownId = value
        }

    init {
        inflate(context, R.layout.spinner_layout, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Spinner)
        typedArray?.apply {
            // Get ids
            val itemResourceId = getResourceId(R.styleable.Spinner_itemResource, R.layout.default_spinner_item)
            val dropDownResourceId = getResourceId(R.styleable.Spinner_dropDownItemResource, R.layout.default_spinner_dropdown_item)
            // Set the custom adapter with the new item and dropDown layouts
            adapter = SpinnerAdapter(context, itemResourceId)
            adapter.setDropDownViewResource(dropDownResourceId)
            // Get other parameters
            maxItems = getInteger(R.styleable.Spinner_maxPopUpItems, DEFAULT_MAX_ITEMS)
            dropDownItemHeight = getDimensionPixelSize(R.styleable.Spinner_dropDownItemHeight, dropDownItemHeight)
            recycle()
        }

        findViewById<android.widget.Spinner>(R.id.spinner_view).adapter = adapter
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        findViewById<android.widget.Spinner>(R.id.spinner_view).apply {
            // The popup matches the view width and opens 2 pixels below the view's bottom edge.
            dropDownWidth = w
            setDropDownVerticalOffset(h + 2)
        }
    }

    private fun adjustPopUpHeight(itemCount: Int) {
        try {
            // Looks up the private field mPopup. If it is missing, inaccessible or not a
            // ListPopupWindow, the exception is swallowed and the height stays as it was.
            val popup = android.widget.Spinner::class.java.getDeclaredField("mPopup")
            popup.isAccessible = true
            // When itemCount is at or below maxItems, the height is assigned its own value, so a
            // list of 3 items leaves it unchanged.
            val popupWindow = popup.get(findViewById<android.widget.Spinner>(R.id.spinner_view)) as ListPopupWindow
            // More items than maxItems cap the height at maxItems rows. With 48 px rows and
            // maxItems 5, the height becomes 240 px.
            popupWindow.height = if (itemCount > maxItems) dropDownItemHeight * maxItems else popupWindow.height
        } catch (ignored: Exception) {
        }
    }

    public fun setOnItemSelectedListener(itemSelectedListener: ((View?, Int) -> Unit)) {
        // Forwards only a chosen position, together with the row view and its index.
        // onNothingSelected does nothing.
        findViewById<android.widget.Spinner>(R.id.spinner_view).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                itemSelectedListener(view, position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }
    }

    public fun setSpinnerBackground(background: Drawable) {
        findViewById<android.widget.Spinner>(R.id.spinner_view).background = background
    }

    public fun setDropDownItemBackground(focusBackground: Drawable, nonFocusBackground: Drawable? = null) {
        // The adapter reads these fields on every getDropDownView call, so only rows built
        // afterwards show the new backgrounds.
        adapter.focusBackground = focusBackground
        adapter.nonFocusBackground = nonFocusBackground
    }

    companion object {
        private const val DEFAULT_MAX_ITEMS = 5
    }
}
