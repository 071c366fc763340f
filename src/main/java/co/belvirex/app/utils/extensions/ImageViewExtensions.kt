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
    if (url.isNullOrBlank()) {
        glideManager.clear(this)
        placeholder?.let { setImageResource(it) } ?: setImageDrawable(null)
        return
    }
    val request = glideManager.load(url)
    (placeholder?.let { request.placeholder(it) } ?: request).into(this)
}

fun ImageView.setUrlWithOwner(context: Context, url: String?, @DrawableRes placeholder: Int? = null) =
    setUrlWithOwner(Glide.with(context), url, placeholder)

fun ImageView.setUrlWithOwner(fragment: Fragment, url: String?, @DrawableRes placeholder: Int? = null) =
    setUrlWithOwner(Glide.with(fragment), url, placeholder)
