/*
 * Drives the Increment view under Robolectric with step 2 and range -3..4 from its attributes.
 * Button clicks change the value by the step only while the result stays in range, and each
 * accepted value goes to the callback; setValue clamps into the range and never calls the
 * callback.
 */
package io.norvaza.increment

import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IncrementTest {

    private fun increment(): Increment {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.incrementSize, "2")
            .addAttribute(R.attr.minValue, "-3")
            .addAttribute(R.attr.maxValue, "4")
            .build()
        return Increment(RuntimeEnvironment.getApplication(), attrs)
    }

    /**
     * The shown value is read back from the view's increment_text label.
     */
    private val Increment.text get() = findViewById<TextView>(R.id.increment_text).text.toString()

    @Test
    fun stepsBySizeWithinTheAttributeRangeAndReportsEachChange() {
        val view = increment()
        val reported = mutableListOf<Int>()
        view.setIncrementCallback { reported += it }
        // Set before counting clicks; since setValue doesn't call the callback, reported holds
        // only the clicks.
        view.setValue(1)

        val up = view.findViewById<ImageView>(R.id.increase_button)
        val down = view.findViewById<ImageView>(R.id.decrease_button)
        up.performClick()          // 3
        up.performClick()          // 5 > max: dropped
        down.performClick()        // 1
        down.performClick()        // -1
        down.performClick()        // -3
        down.performClick()        // -5 < min: dropped

        assertEquals("-3", view.text)
        // The two dropped clicks report nothing, so four of the six clicks appear.
        assertEquals(listOf(3, 1, -1, -3), reported)
    }

    @Test
    fun setValueClampsIntoRangeWithoutCallback() {
        val view = increment()
        var called = false
        view.setIncrementCallback { called = true }
        // 10 is above max 4 and -10 below min -3, so each is clamped to the bound.
        view.setValue(10)
        assertEquals("4", view.text)
        view.setValue(-10)
        assertEquals("-3", view.text)
        assertEquals(false, called)
    }
}
