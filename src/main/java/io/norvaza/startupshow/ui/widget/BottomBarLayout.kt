/*
 * Four-item bottom navigation bar that tracks one selected entry, painting it in an active color
 * and the rest in an inactive color. A click on an item is turned into a Button value and passed
 * to onClick. By default that selects the item, but a replacement handler must call enableButton
 * itself for the colors to change. The download item can also show a count badge.
 */
package io.norvaza.startupshow.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import io.norvaza.startupshow.R
import io.norvaza.startupshow.utils.objects.BrandingUtils

class BottomBarLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
  var onClick: (type: Button) -> Unit = { type -> enableButton(type) }

  private var activeColor: Int = ContextCompat.getColor(context, R.color.colorAccent)
  private var inactiveColor: Int = ContextCompat.getColor(context, R.color.gray_light)
  /**
   * Only updated through enableButton; it stays null until the first selection, and until then
   * this class has recolored no item.
   */
  var enabledButton: Button? = null
    private set

  // The four buttons of bottom_bar_layout, named as their ids.
  private val home_button get() = findViewById<BottomBarItemView>(R.id.home_button)
  private val search_button get() = findViewById<BottomBarItemView>(R.id.search_button)
  private val download_button get() = findViewById<BottomBarItemView>(R.id.download_button)
  private val more_button get() = findViewById<BottomBarItemView>(R.id.more_button)

  init {
    inflate(context, R.layout.bottom_bar_layout, this)

    context.obtainStyledAttributes(attrs, R.styleable.BottomBarLayout)?.run {
      // Attribute indices within R.styleable.BottomBarLayout: 0 active color, 2 inactive color
      activeColor = getColor(R.styleable.BottomBarLayout_bottomBarActiveColor, activeColor)
      inactiveColor = getColor(R.styleable.BottomBarLayout_bottomBarInactiveColor, inactiveColor)
      recycle()
    }

    home_button.setOnClickListener {
      onClick.invoke(Button.HOME)
    }
    search_button.setOnClickListener {
      onClick.invoke(Button.SEARCH)
    }
    download_button.setOnClickListener {
      onClick.invoke(Button.DOWNLOAD)
    }
    more_button.setOnClickListener {
      onClick.invoke(Button.MORE)
    }

    // Runs after the XML attributes, so a branding color, when present, overrides
    // bottomBarActiveColor.
    activeColor = BrandingUtils.getColor() ?: activeColor
  }

  fun downloadingNotify(count: Int) {
    // A count of 5 shows "5"; zero or a negative count passes an empty string, which hides the
    // badge.
    setNotifyText(Button.DOWNLOAD, if (count > 0) count.toString() else "")
  }

  fun setNotifyText(type: Button, text: String) {
    getButton(type).setNotifyText(text)
  }

  fun enableButton(type: Button) {
    // Resetting every item first leaves exactly one item in the active color, whichever item was
    // selected before.
    disableAll()
    enabledButton = type
    val button = getButton(type)
    button.setColor(activeColor)
  }

  private fun getButton(type: Button) = when (type) {
    Button.HOME -> home_button
    Button.SEARCH -> search_button
    Button.DOWNLOAD -> download_button
    Button.MORE -> more_button
  }

  private fun disableAll() {
    home_button.setColor(inactiveColor)
    search_button.setColor(inactiveColor)
    download_button.setColor(inactiveColor)
    more_button.setColor(inactiveColor)
  }

  enum class Button {
    HOME, SEARCH, DOWNLOAD, MORE
  }
}
