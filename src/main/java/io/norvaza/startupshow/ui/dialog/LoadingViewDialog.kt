/*
 * Shows a full-screen loading spinner. When BrandingUtils returns a colour, the spinner's
 * indeterminate drawable is tinted with it using SRC_IN. When it returns null, the layout's own
 * colour stays.
 */
package io.norvaza.startupshow.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.ProgressBar
import io.norvaza.startupshow.R
import io.norvaza.startupshow.utils.objects.BrandingUtils

class LoadingViewDialog(context: Context) : Dialog(context, R.style.AppTheme_FullscreenDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_dialog_layout)

        BrandingUtils.getColor()?.let {
            findViewById<ProgressBar>(R.id.progress_bar).apply {
                indeterminateDrawable.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            }
        }
    }
}
