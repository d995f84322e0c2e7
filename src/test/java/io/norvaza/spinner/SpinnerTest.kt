/*
 * Builds the custom Spinner with maxPopUpItems 3 and gives it three strings as data. The inner
 * platform spinner's adapter must hold them in order, and setting selectedItem must reach the
 * listener once the main looper has run.
 */
package io.norvaza.spinner

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SpinnerTest {

    @Test
    fun listsDataAndReportsTheSelectedItem() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.maxPopUpItems, "3")
            .build()
        val spinner = Spinner(RuntimeEnvironment.getApplication(), attrs)
        val selected = mutableListOf<Int>()
        spinner.setOnItemSelectedListener { _, position -> selected += position }

        spinner.data = listOf("News", "Sports", "Kids")
        val platform = spinner.findViewById<android.widget.Spinner>(R.id.spinner_view)
        assertEquals(3, platform.adapter.count)
        assertEquals("Sports", platform.adapter.getItem(1))

        spinner.selectedItem = 2
        // The listener is checked only after queued main-looper work has run.
        ShadowLooper.idleMainLooper()
        assertEquals(2, spinner.selectedItem)
        assertEquals(2, selected.last())
        // Row 2 is rendered with no recycled view and must show the third string.
        val row = platform.adapter.getView(2, null, platform) as TextView
        assertEquals("Kids", row.text.toString())
    }
}
