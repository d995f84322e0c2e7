/*
 * Compound view for one bottom bar entry: an icon, a label and a small notification badge,
 * inflated into this LinearLayout. The first label, color and icon come from XML attributes, and
 * the badge background takes the branding color when one is set. The setters let owning code, such
 * as a bar layout, change these later.
 */
package io.norvaza.startupshow.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import io.norvaza.startupshow.R
import io.norvaza.startupshow.utils.objects.BrandingUtils
import timber.log.Timber

class BottomBarItemView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
  init {
    inflate(context, R.layout.bottom_bar_item_layout, this)
    // With a null context no attributes are read, so the item keeps whatever the inflated layout
    // defines.
    context?.let { context ->
      val ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItemView)
      ta?.run {
        try {
          // Attribute indices within R.styleable.BottomBarItemView: 0 color, 1 icon, 2 text
          setText(getString(R.styleable.BottomBarItemView_bottomItemText))
          setColor(getColor(R.styleable.BottomBarItemView_bottomItemColor, Color.WHITE))
          setIcon(getDrawable(R.styleable.BottomBarItemView_bottomItemIcon))
        } catch (e: Exception) {
          Timber.e(e)
          Crashlytics.logException(e)
        } finally {
          recycle()
        }
      }
    }

    BrandingUtils.getColor()?.let {
      findViewById<TextView>(R.id.notify_text)
          .backgroundTintList = ColorStateList.valueOf(it)
    }
  }

  fun setText(charSequence: CharSequence?) {
    charSequence?.let {
      findViewById<TextView>(R.id.bottom_text).text = charSequence
    }
  }

  fun setNotifyText(charSequence: String) {
    findViewById<TextView>(R.id.notify_text).text = charSequence
    // Blank means empty or whitespace only, so "" or " " hides the badge and "3" shows it.
    findViewById<TextView>(R.id.notify_text).visibility = if (charSequence.isBlank()) View.GONE else View.VISIBLE
  }

  fun setIcon(resId: Int) {
    findViewById<ImageView>(R.id.bottom_icon).setImageResource(resId)
  }

  fun setIcon(drawable: Drawable?) {
    findViewById<ImageView>(R.id.bottom_icon).setImageDrawable(drawable)
  }

  /**
   * A null color leaves both the text and the icon unchanged; otherwise both get the same tint.
   */
  fun setColor(color: Int?) {
    color?.let {
      findViewById<TextView>(R.id.bottom_text).setTextColor(color)
      findViewById<ImageView>(R.id.bottom_icon).setColorFilter(color)
    }
  }
}
