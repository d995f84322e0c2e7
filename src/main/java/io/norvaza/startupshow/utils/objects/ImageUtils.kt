/*
 * Loads image URLs into ImageView widgets with Glide, all three methods sharing one set of request
 * options with automatic disk caching. load and loadWithTransparent first rewrite the URL through
 * ImageUrlUtils.transformLink using the view and optional default width, and differ only in their
 * black or transparent placeholder; loadIntoLogo passes the URL unchanged and shows the logo
 * drawable as placeholder.
 */
package io.norvaza.startupshow.utils.objects

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.norvaza.core.utils.ImageUrlUtils
import io.norvaza.startupshow.R

object ImageUtils {

    /**
     * Created once and reused by each request made in this object.
     */
    val requestOptions: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    fun load(context: Context, url: String?, view: ImageView, defaultWidth: Int? = null) {
        Glide.with(context)
            .load(ImageUrlUtils.transformLink(url, view, defaultWidth))
            .placeholder(R.color.black)
            .apply(requestOptions)
            .into(view)
    }

    fun loadWithTransparent(
        context: Context,
        url: String?,
        view: ImageView,
        defaultWidth: Int? = null
    ) {
        Glide.with(context)
            .load(ImageUrlUtils.transformLink(url, view, defaultWidth))
            .placeholder(R.color.transparent)
            .apply(requestOptions)
            .into(view)
    }

    fun loadIntoLogo(context: Context, url: String?, view: ImageView) {
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.logo)
            .apply(requestOptions)
            .into(view)
    }

}
