package co.belvirex.app.utils.extensions

import android.widget.ImageView

/** Places the picture at the start, centre or end of the view ("start"/"left", "end"/"right", else centre). */
fun ImageView.setAlignment(alignment: String?) {
    // Case is ignored, e.g. "Left" fits the picture to the start. Null gives centre.
    scaleType = when (alignment?.lowercase()) {
        "start", "left" -> ImageView.ScaleType.FIT_START
        "end", "right" -> ImageView.ScaleType.FIT_END
        else -> ImageView.ScaleType.FIT_CENTER
    }
}
