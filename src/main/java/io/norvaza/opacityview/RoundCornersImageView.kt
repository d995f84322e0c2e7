/*
 * Image view that clips its drawing to a rounded-rectangle path. The path is rebuilt whenever
 * radius, radiusType or the view size changes. It stays null while the view has no size, so
 * drawing is unclipped until layout gives a positive size.
 */
package io.norvaza.opacityview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.properties.Delegates

public class RoundCornersImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var path: Path? = null

    public var radius: Float by Delegates.observable(0F) { _, _, _ ->
        initPath()
    }

    public var radiusType: Int by Delegates.observable(0) { _, _, _ ->
        initPath()
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RoundCornersImageView).apply {
            radius = getDimension(R.styleable.RoundCornersImageView_rounded_radius, 0F)
            radiusType = getInt(R.styleable.RoundCornersImageView_rounded_type, 0)
            recycle()
        }
    }

    private fun initPath() {
        val path = Path()
        // Types 1 to 4 push one edge of the rectangle out by radius, so the corners on that edge
        // fall outside the view. With width 100, height 50, radius 10 and type 1, the rectangle is
        // 0,0,100,60, leaving only the top corners rounded.
        val rect = when (radiusType) {
            0 -> RectF(0F, 0F, width.toFloat(), height.toFloat())
            1 -> RectF(0F, 0F, width.toFloat(), height + radius)
            2 -> RectF(0F, -radius, width.toFloat(), height.toFloat())
            3 -> RectF(-radius, 0F, width.toFloat(), height.toFloat())
            4 -> RectF(0F, 0F, width + radius, height.toFloat())
            else -> RectF(0F, 0F, width.toFloat(), height.toFloat())
        }

        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        this.path = path
        // The observers also run during init, before layout, when width and height are 0. In that
        // case the path is discarded.
        if (width <= 0 || height <= 0) {
            this.path = null
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initPath()
    }

    override fun onDraw(canvas: Canvas) {
        // After a valid build the path is kept; it changes when radius, radiusType or the size
        // changes.
        if (this.path == null) {
            initPath()
        }
        // Clipping before super.onDraw keeps the image inside the rounded path.
        this.path?.let(canvas::clipPath)
        super.onDraw(canvas)
    }
}
