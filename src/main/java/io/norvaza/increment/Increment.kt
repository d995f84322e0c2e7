/*
 * Shows a number between an increase and a decrease button, inflated from increment_view_layout.
 * The text view itself holds the current value. Each click parses that text, adds or subtracts the
 * step, and writes and reports the result only when it lies within the min and max bounds.
 */
package io.norvaza.increment

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.max
import kotlin.math.min

public class Increment(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Null until setIncrementCallback is called. Only a button click that actually changes the
     * value invokes it.
     */
    private var incrementCallback: IncrementCallback? = null

    private var incrementSize: Int = DEFAULT_INCREMENT_SIZE

    private var minValue: Int = DEFAULT_MIN_VALUE
    private var maxValue: Int = DEFAULT_MAX_VALUE

    init {
        inflate(context, R.layout.increment_view_layout, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Increment)
        typedArray?.apply {
            // Attributes are applied before the click listeners exist. Missing ones fall back to a
            // step of 1 and a range of 0 to 10.
            setIncrementSize(getInt(R.styleable.Increment_incrementSize, DEFAULT_INCREMENT_SIZE))
            setMinValue(getInt(R.styleable.Increment_minValue, DEFAULT_MIN_VALUE))
            setMaxValue(getInt(R.styleable.Increment_maxValue, DEFAULT_MAX_VALUE))
            recycle()
        }

        findViewById<ImageView>(R.id.increase_button).setOnClickListener {
            changeValue(incrementSize)
        }
        findViewById<ImageView>(R.id.decrease_button).setOnClickListener {
            changeValue(-incrementSize)
        }
    }

    private fun changeValue(increment: Int) {
        val textView = findViewById<TextView>(R.id.increment_text)
        val currentValue = textView.text.toString().toInt()
        val newValue = currentValue + increment
        // The range is inclusive. With max 10, step 1 and text "10", an increase gives 11, so
        // neither the text nor the callback is touched.
        if (newValue in minValue..maxValue) {
            textView.text = newValue.toString()
            incrementCallback?.invoke(newValue)
        }
    }

    public fun setIncrementSize(value: Int) {
        incrementSize = value
    }

    /**
     * Bounds are checked only on later clicks or setValue calls. The number already shown is not
     * re-checked here.
     */
    public fun setMinValue(value: Int) {
        minValue = value
    }

    public fun setMaxValue(value: Int) {
        maxValue = value
    }

    public fun setValue(value: Int) {
        val textView = findViewById<TextView>(R.id.increment_text)
        // Clamps into range without calling the callback. With bounds 0 and 10, a value of 15
        // becomes min(15, 10) = 10, and -3 becomes 0.
        val newValue = min(max(minValue, value), maxValue)
        textView.text = newValue.toString()
    }

    public fun setIncrementCallback(callback: IncrementCallback) {
        incrementCallback = callback
    }

    public fun setButtonsBackground(increaseButtonBackground: Drawable, decreaseButtonBackground: Drawable) {
        findViewById<ImageView>(R.id.increase_button).background = increaseButtonBackground
        findViewById<ImageView>(R.id.decrease_button).background = decreaseButtonBackground
    }

    /**
     * Gives the same listener to both buttons, so focus moving onto either one is reported as
     * well.
     */
    override fun setOnFocusChangeListener(l: View.OnFocusChangeListener?) {
        super.setOnFocusChangeListener(l)
        findViewById<ImageView>(R.id.increase_button).onFocusChangeListener = l
        findViewById<ImageView>(R.id.decrease_button).onFocusChangeListener = l
    }

    companion object {
        private const val DEFAULT_INCREMENT_SIZE = 1
        private const val DEFAULT_MIN_VALUE = 0
        private const val DEFAULT_MAX_VALUE = 10
    }
}
