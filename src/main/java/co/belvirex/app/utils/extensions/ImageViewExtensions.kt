package co.belvirex.app.utils.extensions

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Loads [url] into this view with the request manager of [glide]'s owner; the [placeholder]
 * shows while it loads, and alone when there is no URL.
 */
fun ImageView.setUrlWithOwner(glideManager: RequestManager, url: String?, @DrawableRes placeholder: Int? = null) {
    // A blank URL also clears any pending load for this view, so a reused view does not show an
    // earlier image.
    if (url.isNullOrBlank()) {
        glideManager.clear(this)
        // Without a placeholder the view is left empty rather than keeping the old picture.
        placeholder?.let { setImageResource(it) } ?: setImageDrawable(null)
        return
    }
    val request = glideManager.load(url)
    (placeholder?.let { request.placeholder(it) } ?: request).into(this)
}

/**
 * The load stops with the context's owner. The fragment form below stops with the fragment.
 */
fun ImageView.setUrlWithOwner(context: Context, url: String?, @DrawableRes placeholder: Int? = null) =
    setUrlWithOwner(Glide.with(context), url, placeholder)

fun ImageView.setUrlWithOwner(fragment: Fragment, url: String?, @DrawableRes placeholder: Int? = null) =
    setUrlWithOwner(Glide.with(fragment), url, placeholder)

/** Loads [url] at its own size (large pictures such as a link block's image). */
fun ImageView.setUrlWithOwnerForLargeImage(context: Context, url: String?) {
    if (url.isNullOrBlank()) return setImageDrawable(null)
    // SIZE_ORIGINAL loads the full image rather than one sized to the view.
    Glide.with(context).load(url).override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL).into(this)
}

/** Loads [url], bypassing the caches asked for, and calls [onReady] once it is shown or has failed. */
fun ImageView.setUrlWithListener(url: String, skipMemoryCache: Boolean, skipDiskCache: Boolean, onReady: () -> Unit) {
    Glide.with(context).load(url)
        .skipMemoryCache(skipMemoryCache)
        .diskCacheStrategy(if (skipDiskCache) com.bumptech.glide.load.engine.DiskCacheStrategy.NONE else com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
        .listener(object : com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable> {
            // Returning false lets Glide carry on as usual and show the error or the image.
            // onReady runs either way.
            override fun onLoadFailed(
                e: com.bumptech.glide.load.engine.GlideException?, model: Any?,
                target: com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>, isFirstResource: Boolean
            ): Boolean = false.also { onReady() }

            override fun onResourceReady(
                resource: android.graphics.drawable.Drawable, model: Any,
                target: com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>?,
                dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean
            ): Boolean = false.also { onReady() }
        })
        .into(this)
}
