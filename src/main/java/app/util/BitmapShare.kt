/*
 * Saves a bitmap under cacheDir/images and returns a content URI from the FileProvider at the
 * app's packageName.provider authority, for sharing; on IOException it returns null.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

fun Bitmap.saveBitmapToCache(
    context: Context,
    cacheDir: File,
    fileName: String? = null,
    compressFormat: Bitmap.CompressFormat
): Uri? {
    var bmpUri: Uri? = null
    val imagesDirectory = File(cacheDir, "images")
    try {
        imagesDirectory.mkdirs() // don't forget to make the directory
        // With fileName null and PNG, the name is the current millis plus .png, such as 1234.png;
        // a file with the same name is overwritten.
        val file = File(imagesDirectory, "${fileName ?: System.currentTimeMillis()}.${compressFormat.name.lowercase(Locale.US)}")
        val out = FileOutputStream(file)

        compress(compressFormat, 90, out)
        out.flush()
        out.close()

        // wrap File object into a content provider
        bmpUri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return bmpUri
}
