/*
 * Resolves color resources and opens a web address in whatever app handles ACTION_VIEW.
 */
package app.ext

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.ColorRes

fun Context.getColorCompat(@ColorRes colorResId: Int) = androidx.core.content.ContextCompat.getColor(this, colorResId)

fun Context.openWebsite(website: String) {
  val webIntent = Intent(Intent.ACTION_VIEW)
  val uri = Uri.parse(website)
  // Uri.parse gives a string with no scheme no host, so such input is silently ignored.
  if (uri.host != null) {
    webIntent.data = uri
    try {
      startActivity(webIntent)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
