/*
 * Renders custom views with Robolectric's native graphics. OpacityView must keep a positive text
 * size when no attribute sets it, and RoundCornersImageView must rebuild its clip path for a new
 * size.
 */
package io.norvaza.opacityview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OpacityViewTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun labelKeepsAVisibleTextSizeWithoutTheAttribute() {
        assertTrue(OpacityView(context, Robolectric.buildAttributeSet().build()).textSize > 0f)
    }

    @Test
    fun roundedCornersFollowANewSize() {
        val image = RoundCornersImageView(context, Robolectric.buildAttributeSet().build())
        image.radius = 10f
        val clip = RectF()
        // Canvas subclass that records the bounds of each clip path the view draws with; clip
        // keeps the last one.
        val canvas = object : Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            override fun clipPath(path: Path): Boolean {
                path.computeBounds(clip, true)
                return super.clipPath(path)
            }
        }
        image.layout(0, 0, 100, 50)
        image.draw(canvas)
        // After the view grows from 100x50 to 200x100 the second draw must clip to 0,0,200,100; a
        // path kept from the first layout would still bound 100x50.
        image.layout(0, 0, 200, 100)
        image.draw(canvas)
        assertEquals(RectF(0f, 0f, 200f, 100f), clip)
    }
}
