/*
 * Loads images into ImageViews with Glide, choosing between a remote URL or path and a local
 * drawable resource. Each URL-taking function first checks the string: null, empty, or failing
 * isNotNoAvatar leads to the resource or the callback instead of a network load. An accepted URL
 * is loaded with the resource as a thumbnail request, which Glide shows if it finishes before the
 * main image. Circle variants center-crop and then apply CircleCropTransformation with a pixel
 * size and color read from resources, while signed variants also bind to the main activity and key
 * the cache by a signature.
 */
package app.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

import app.util.isNotNoAvatar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.customviews.CircleCropTransformation

/**
 * Both values come from resources, so invalid dimenResId or colorResId makes the lookups throw
 * before any Glide work.
 */
fun ImageView.loadResource(resId: Int, @DimenRes dimenResId: Int, @ColorRes colorResId: Int) {
    val size = context.resources.getDimensionPixelSize(dimenResId)
    val color = ContextCompat.getColor(context, colorResId)
    val requestBuilder = Glide
            .with(context)
            .load(resId)
            .apply(RequestOptions.bitmapTransform(CenterCrop()))
            .transform(CircleCropTransformation(size, color))

    requestBuilder.into(this)
}

fun ImageView.loadUrlOrResource(url: String?, resId: Int, @DimenRes dimenResId: Int, @ColorRes colorResId: Int) {
    val size = context.resources.getDimensionPixelSize(dimenResId)
    val color = ContextCompat.getColor(context, colorResId)
    // Size and color are computed before the branch, and the else path computes them again inside
    // loadResource.
    if (url != null && url.isNotNoAvatar()) {
      // The thumbnail uses the same crop chain so the placeholder and the final image have the
      // same round shape.
      Glide
        .with(context)
        .asDrawable()
        .load(url)
        .apply(RequestOptions.bitmapTransform(CenterCrop()))
        .transform(CircleCropTransformation(size, color))
        .thumbnail( Glide
            .with(context)
            .load(resId)
            .apply(RequestOptions.bitmapTransform(CenterCrop()))
            .transform(CircleCropTransformation(size, color)))
        .into(this)
    } else {
      this.loadResource(resId, dimenResId, colorResId)
    }
}

fun ImageView.loadUrlWithPlaceholder(url: String?, resId: Int) {
    // The !! cannot throw, since isNullOrEmpty returned false; no circle crop is applied here,
    // only center crop.
    if (url.isNullOrEmpty() || !url!!.isNotNoAvatar()) {
      Glide
            .with(context)
            .load(resId)
            .apply(RequestOptions.centerCropTransform())
            .into(this)
    } else {
      Glide
            .with(context)
            .asDrawable()
            .load(url)
            .apply(RequestOptions.centerCropTransform())
            .thumbnail( Glide
                .with(context)
                .load(resId)
                .apply(RequestOptions.centerCropTransform())
            )
            .into(this)
    }
}

/**
 * The callback runs either when the URL is rejected up front or when Glide reports a failed load,
 * never on success; a rejected URL leaves the view's current image untouched.
 */
fun ImageView.loadUrlWithCallback(url: String?, callback: (() -> Unit)?) {
  if (url.isNullOrEmpty() || !url!!.isNotNoAvatar()) {
    callback?.invoke()
  } else {
    Glide
      .with(context)
      .asDrawable()
      .load(url)
      .apply(RequestOptions.centerCropTransform())
      .listener(object : RequestListener<android.graphics.drawable.Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<android.graphics.drawable.Drawable>, isFirstResource: Boolean): Boolean {
          callback?.invoke()
          // Returning false leaves Glide to handle the failure as usual, after the callback has
          // run.
          return false
        }

        override fun onResourceReady(resource: android.graphics.drawable.Drawable?, model: Any?, target: Target<android.graphics.drawable.Drawable>,
                       dataSource: DataSource?, isFirstResource: Boolean): Boolean {
          // Returning false lets Glide set the loaded drawable on the view itself.
          return false
        }
      })
      .into(this)
  }
}

/**
 * The image is decoded at a square of size by size pixels taken from dimenResId.
 */
fun ImageView.loadSignedUrl(path: String?, @DimenRes dimenResId: Int, signatureKey: String, placeholderResId: Int) {
    val size = context.resources.getDimensionPixelSize(dimenResId)
    if (path == null || path.isEmpty() || !path.isNotNoAvatar()) {
        Glide
                .with(context)
                .load(placeholderResId)
                .apply(RequestOptions.centerCropTransform())
                .into(this)
    } else {
        // The main request follows the main activity's lifecycle while the thumbnail follows the
        // view's context; if getMainActivity returns null nothing is loaded and the view keeps its
        // old image.
        BaseTabFragment.holder.getMainActivity()?.also { mainActivity ->
            Glide
                    .with(mainActivity)
                    .asDrawable()
                    .load(path)
                    .apply(RequestOptions.centerCropTransform())
                    .override(size, size)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .signature(ObjectKey(signatureKey))
                    .thumbnail(Glide
                            .with(context)
                            .load(placeholderResId)
                            .apply(RequestOptions.centerCropTransform())
                    )
                    .into(this)
        }
    }
}

/**
 * Same request as loadSignedUrl, but a rejected path or a failed load calls the callback instead
 * of showing a placeholder; a null main activity skips both the load and the callback.
 */
fun ImageView.loadSignedUrlWithCallback(path: String?, @DimenRes dimenResId: Int, signatureKey: String, callback: (() -> Unit)?) {
    val size = context.resources.getDimensionPixelSize(dimenResId)
    if (path == null || path.isEmpty() || !path.isNotNoAvatar()) {
      callback?.invoke()
    } else {
        BaseTabFragment.holder.getMainActivity()?.also { mainActivity ->
            Glide
                    .with(mainActivity)
                    .asDrawable()
                    .load(path)
                    .apply(RequestOptions.centerCropTransform())
                    .override(size, size)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .signature(ObjectKey(signatureKey))
                    .listener(object : RequestListener<android.graphics.drawable.Drawable> {
                      override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<android.graphics.drawable.Drawable>, isFirstResource: Boolean): Boolean {
                        callback?.invoke()
                        return false
                      }

                      override fun onResourceReady(resource: android.graphics.drawable.Drawable?, model: Any?, target: Target<android.graphics.drawable.Drawable>, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        return false
                      }
                    })
                    .into(this)
        }
    }
}

/**
 * Loads the resource with no crop or transformation.
 */
fun ImageView.loadDrawable(resId: Int) {
    Glide
            .with(context)
            .load(resId)
            .into(this)
}

/**
 * Like loadUrlWithPlaceholder but with no crop, so images keep the view's own scale type.
 */
fun ImageView.loadUrlThumbnail(url: String?, placeholderResId: Int) {
    if (url.isNullOrEmpty() || !url!!.isNotNoAvatar()) {
      loadDrawable(placeholderResId)
    } else {
      Glide
                .with(context)
                .asDrawable()
                .load(url)
                .thumbnail(
                        Glide
                                .with(context)
                                .load(placeholderResId)
                )
                .into(this)
    }
}
