/*
 * Two ImageView extensions that load through Glide, one cropped to a circle and one
 * center-cropped. Both use the placeholder as the error image too, and for a null or empty url
 * they load the placeholder resource itself.
 */
package app.core.shared.common.ext

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Loads url cropped to a circle; an empty url shows placeholderResId, which also stands in while loading or on failure. */
fun ImageView.loadCircleImage(url: String?, @DrawableRes placeholderResId: Int) {
    val options = RequestOptions.circleCropTransform().placeholder(placeholderResId).error(placeholderResId)
    if (url.isNullOrEmpty()) {
        // The resource is loaded as the image, not left to the placeholder slot, so Glide applies
        // the crop to it as well.
        Glide.with(context).load(placeholderResId).apply(options).into(this)
    } else {
        Glide.with(context).load(url).apply(options).into(this)
    }
}

/** Loads url center-cropped; an empty url shows placeholderResId, which also stands in while loading or on failure. */
fun ImageView.loadImage(url: String?, @DrawableRes placeholderResId: Int) {
    val options = RequestOptions.centerCropTransform().placeholder(placeholderResId).error(placeholderResId)
    if (url.isNullOrEmpty()) {
        Glide.with(context).load(placeholderResId).apply(options).into(this)
    } else {
        Glide.with(context).load(url).apply(options).into(this)
    }
}
