/*
 * Stacks a text view over a rounded image and a rounded foreground-color layer, inflated from
 * opacity_view_layout. Each property writes straight into a child view. Radius is shared, so
 * changing it re-applies the drawable and the foreground color so that both are rebuilt with the
 * new corners.
 */
package io.norvaza.opacityview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import kotlin.properties.Delegates

public class OpacityView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    public var text: String
        get() = findViewById<TextView>(R.id.text_view).text.toString()
        set(value) = findViewById<TextView>(R.id.text_view).let {
            it.text = value
        }

    /**
     * Read and written in pixels, which matches the pixel value that getDimension returns in init.
     */
    public var textSize: Float
        get() = findViewById<TextView>(R.id.text_view).textSize
        set(value) {
            findViewById<TextView>(R.id.text_view).setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    public var drawable: Drawable? by Delegates.observable<Drawable?>(null) { _, _, newValue ->
        findViewById<RoundCornersImageView>(R.id.image_view).setImageDrawable(newValue)
    }

    public var radius: Float by Delegates.observable(0F) { _, _, newValue ->
        findViewById<RoundCornersImageView>(R.id.image_view).radius = newValue
        // These self-assignments re-run the drawable and foregroundColor observers. The color
        // layer is built from radius, so it has to be rebuilt whenever radius changes.
        drawable = drawable
        foregroundColor = foregroundColor
    }

    /**
     * Each change builds a new rounded color drawable from the current radius and sets it on the
     * foreground image.
     */
    @get:ColorInt
    public var foregroundColor: Int by Delegates.observable(0) { _, _, newValue ->
        findViewById<ImageView>(R.id.foreground_image).setImageDrawable(BitmapUtils.getRoundedCornerColor(newValue, radius))
    }

    init {
        inflate(context, R.layout.opacity_view_layout, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OpacityView)
        typedArray?.apply {
            text = getString(R.styleable.OpacityView_opacity_text).orEmpty()
            // The default is the text view's current size, so an absent attribute keeps the size
            // defined by the layout.
            textSize = getDimension(R.styleable.OpacityView_opacity_textSize, textSize)
            // Radius is set before the drawable and the color, so their later assignments already
            // use it.
            radius = getDimension(R.styleable.OpacityView_opacity_radius, 0F)
            drawable = getDrawable(R.styleable.OpacityView_opacity_background)
            foregroundColor = getColor(R.styleable.OpacityView_opacity_foreground, Color.RED)
            setTextColor(getColor(R.styleable.OpacityView_opacity_textColor, Color.WHITE))
            recycle()
        }
    }

    public fun setTextColor(@ColorInt color: Int) {
        findViewById<TextView>(R.id.text_view).setTextColor(color)
    }
}
