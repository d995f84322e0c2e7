/*
 * Builds item backgrounds as a StateListDrawable with two rounded rectangles. The selected state
 * uses the active colour, and every other state uses the inactive colour. Both shapes share a
 * stroke that is white when focused and transparent otherwise. Direction is mapped through
 * createArray to GradientDrawable's eight-value corner-radius array, so only the chosen corners
 * are rounded. The State enum wraps the platform state attributes used in both the drawable and
 * the stroke colour list.
 */
package io.norvaza.toggleview

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

import androidx.annotation.ColorInt

object DrawableUtils {

    fun getBackground(@ColorInt activeColor: Int, @ColorInt nonActiveColor: Int, direction: Direction, cornerRadius: Float = 0.0F, strokeWidth: Int = 0): StateListDrawable =
            StateListDrawable().apply {
                // States are matched in the order they were added, so the selected entry must come
                // before the catch-all.
                addState(
                        intArrayOf(State.SELECTED.state),
                        getRectangularDShape(cornerRadius, activeColor, direction, strokeWidth)
                )
                // An empty state set matches any state, so it acts as the fallback when the view
                // is not selected.
                addState(
                        intArrayOf(),
                        getRectangularDShape(cornerRadius, nonActiveColor, direction, strokeWidth)
                )
            }

    fun getRectangularDShape(cornerRadius: Float, @ColorInt color: Int, direction: Direction, strokeWidth: Int = 0): GradientDrawable {
        val shape = GradientDrawable()
        shape.setStroke(strokeWidth, getStrokeColor())
        shape.setColor(color)
        shape.shape = GradientDrawable.RECTANGLE
        val radii = when (direction) {
            // LEFT rounds the top-left and bottom-left corners. RIGHT rounds the top-right and
            // bottom-right corners.
            Direction.LEFT -> createArray(cornerRadius, 0.0F,
                    cornerRadius, 0.0F)
            Direction.RIGHT -> createArray(0.0F, cornerRadius,
                    0.0F, cornerRadius)
            Direction.ROUND -> createArray(cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius)
            Direction.NONE -> createArray(0.0F, 0.0F,
                    0.0F, 0.0F)
        }
        // The list has eight floats, one x,y pair per corner.
        shape.cornerRadii = radii.toFloatArray()
        return shape
    }

    private fun getStrokeColor(): ColorStateList {
        // A negated state attribute matches when that state is absent, so the second entry covers
        // "not focused".
        val states = arrayOf(
                intArrayOf(
                        State.FOCUSED.state
                ),
                intArrayOf(
                        -State.FOCUSED.state
                )
        )

        // Colours pair with the states by index: focused gives white, and unfocused gives
        // transparent.
        val colors = intArrayOf(
                Color.WHITE, Color.TRANSPARENT
        )

        return ColorStateList(states, colors)
    }

    // Radii in GradientDrawable order: top-left, top-right, bottom-right, bottom-left (x and y each)
    private fun createArray(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) =
            listOf(
                    topLeft, topLeft,
                    topRight, topRight,
                    bottomRight, bottomRight,
                    bottomLeft, bottomLeft
            )

    /**
     * Each value carries the android.R.attr state id used in state arrays.
     */
    enum class State(val state: Int) {
        FOCUSED(
                android.R.attr.state_focused
        ),
        SELECTED(
                android.R.attr.state_selected
        ),
    }
}
