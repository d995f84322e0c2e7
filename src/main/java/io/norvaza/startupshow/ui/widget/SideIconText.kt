/*
 * Label with an icon on one side, inflated from side_icon_text_layout, which holds a left and a
 * right icon view. At construction the sideIconStart attribute picks which of the two becomes
 * imageView and makes it visible. Every later icon, color and size call goes to that chosen view.
 * Text color, text size and icon size fall back to app resources when their attributes are absent.
 */
package io.norvaza.startupshow.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.crashlytics.android.Crashlytics
import io.norvaza.startupshow.R
import timber.log.Timber

class SideIconText(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

  /**
   * Assigned only in init, when a context and styled attributes are available; setIcon, setColor
   * and setIconSize read it and so need that assignment first.
   */
  lateinit var imageView: ImageView

  init {
    inflate(context, R.layout.side_icon_text_layout, this)
    context?.let { context ->
      val ta = context.obtainStyledAttributes(attrs, R.styleable.SideIconText)
      ta?.run {
        try {
          // Attribute indices within R.styleable.SideIconText: 0 color, 1 icon, 2 icon size,
          // 3 icon side (non-zero places the icon on the left), 4 text, 5 text size
          imageView = if (getInt(R.styleable.SideIconText_sideIconStart, 0) != 0)
            findViewById(R.id.left_button_icon)
          else
            findViewById(R.id.right_button_icon)
          imageView.visibility = VISIBLE

          setText(getString(R.styleable.SideIconText_sideText))
          setColor(getColor(R.styleable.SideIconText_sideColor, ContextCompat.getColor(context, R.color.white)))
          // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
          // avoid scaling it a second time.
          setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.styleable.SideIconText_sideTextSize, resources.getDimension(R.dimen.text_small)))
          setIconSize(getDimensionPixelSize(R.styleable.SideIconText_sideIconSize, resources.getDimensionPixelSize(R.dimen.button_icon_size)))
          setIcon(getDrawable(R.styleable.SideIconText_sideIcon))
        } catch (e: Exception) {
          Timber.e(e)
          Crashlytics.logException(e)
        } finally {
          recycle()
        }
      }
    }
  }

  /**
   * A null text is ignored, so the label keeps its current value.
   */
  fun setText(charSequence: CharSequence?) {
    charSequence?.let {
      findViewById<TextView>(R.id.button_text).text = charSequence
    }
  }

  fun setIcon(resId: Int) {
    imageView.setImageResource(resId)
  }

  fun setIcon(drawable: Drawable?) {
    imageView.setImageDrawable(drawable)
  }

  fun setColor(color: Int?) {
    color?.let {
      imageView.setColorFilter(color)
      findViewById<TextView>(R.id.button_text).setTextColor(color)
    }
  }

  fun setTextSize(unit: Int, dimension: Float?) {
    dimension?.let {
      findViewById<TextView>(R.id.button_text).setTextSize(unit, dimension)
    }
  }

  fun setIconSize(dimension: Int?) {
    dimension?.let {
      val layoutParams = imageView.layoutParams
      // Width and height get the same pixel value, so the icon box is square; for example, 24
      // gives 24 by 24.
      layoutParams.width = dimension
      layoutParams.height = dimension
    }
  }
}
