/*
 * Reads, writes, lists and moves files beneath the first directory returned by
 * ContextCompat.getExternalFilesDirs for a type, optionally inside a named child directory. Folder
 * lookups go through resolveDirectory, getRootPath and getExternalDir, so a missing storage root
 * yields null, false, an empty string or an empty list from most methods. The write methods check
 * that the root is writable and create the child directory on demand. No state is kept between
 * calls.
 */
package com.priladex.swimapp.shared.utils

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.Locale

object AppStorage {
    @JvmStatic
    fun resolveFileInDir(context: Context, type: String?, childDirName: String, fileName: String): File {
        // Creates the directory if it is missing before building the path, so the returned File's
        // parent exists when mkdirs succeeds; the mkdirs outcome is only logged.
        val dir = resolveDirectory(context, type, childDirName)
        if (dir != null && !dir.exists()) {
            Log.i("mkdirs result", "" + dir.mkdirs())
        }
        return File("" + dir + File.separator + fileName)
    }

    @JvmStatic
    fun getRootPath(context: Context, type: String?): String? {
        return getExternalDir(context, type)?.absolutePath
    }

    @JvmStatic
    fun resolveDirectory(context: Context, type: String?, childDirName: String): File? {
        val root = getRootPath(context, type) ?: return null
        // An empty child name yields the root itself; otherwise a root of /a/Music with child logs
        // gives /a/Music/logs.
        return if (childDirName.isEmpty()) File(root) else File("" + root + File.separator + childDirName)
    }

    private fun getExternalDir(context: Context, type: String?): File? {
        // Index 0 is the primary storage entry; entries can be null when that storage is
        // unavailable, which is why the result is nullable.
        return ContextCompat.getExternalFilesDirs(context, type)[0]
    }

    @JvmStatic
    fun listFileNames(context: Context, type: String?, childDirName: String): List<String> {
        val out = ArrayList<String>()
        // Any exception is swallowed and whatever names were collected so far are returned.
        try {
            val dir = resolveDirectory(context, type, childDirName) ?: return out
            if (!dir.exists()) return out
            // listFiles returns null if the directory cannot be read, which is treated as empty;
            // subdirectories are skipped.
            for (file in dir.listFiles() ?: emptyArray()) {
                if (file.isFile) {
                    out.add(file.name)
                }
            }
        } catch (ignored: Exception) {
        }
        return out
    }

    @JvmStatic
    fun findFileNameForModel(context: Context, type: String?, childDirName: String, model: String): String {
        val dir = resolveDirectory(context, type, childDirName)
        if (dir != null && dir.exists()) {
            for (file in dir.listFiles()) {
                if (file.isFile && file.name.endsWith(".awswim")) {
                    val fileName = file.name.uppercase(Locale.US)
                    // Matching ignores case and spaces in the model: model "Ab 12" becomes "AB12"
                    // and matches swim_ab12.awswim. The first match in listing order wins and is
                    // returned in its original case.
                    val modelQuery = model.uppercase(Locale.US).replace(" ", "")
                    if (fileName.contains(modelQuery)) {
                        return file.name
                    }
                }
            }
        }
        // An empty string means no matching .awswim file or no directory.
        return ""
    }

    private fun isWritable(context: Context, type: String?): Boolean {
        val file = getExternalDir(context, type)
        // Writability is checked on the storage root only, not on the child directory being
        // written.
        return file != null && file.canWrite()
    }

    @JvmStatic
    fun fileExists(context: Context, type: String?, childDirName: String, fileName: String): Boolean {
        val dir = resolveDirectory(context, type, childDirName) ?: return false
        val file = File(dir, fileName)
        return file.exists() && file.isFile
    }

    @JvmStatic
    fun readTextFile(context: Context, type: String?, childDirName: String, fileName: String?): String {
        try {
            val dir = resolveDirectory(context, type, childDirName)
            if (dir == null) return ""
            // A null fileName makes the File constructor throw NullPointerException, which the
            // catch below turns into an empty result.
            val fileRef = File(dir, fileName)
            if (fileRef.exists() && fileRef.isFile) {
                val reader = BufferedReader(InputStreamReader(FileInputStream(fileRef)))
                val contentBuilder = StringBuilder()
                // Each line gets a trailing newline, so non-empty content always ends in "\n" and
                // CRLF line endings come back as LF.
                reader.forEachLine { contentBuilder.append(it).append("\n") }
                reader.close()
                return contentBuilder.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun moveFile(
        context: Context,
        type: String?,
        childDirName: String,
        fileName: String?,
        destinationDirectory: String
    ): Boolean {
        val srcDir = resolveDirectory(context, type, childDirName) ?: return false
        val srcFile = File(srcDir, fileName)
        if (!srcFile.exists() || !srcFile.isFile) return false

        val destDir = resolveDirectory(context, type, destinationDirectory) ?: return false
        // The destination is resolved under the same storage root and type and created if absent;
        // if it cannot be created, the move is abandoned.
        if (!destDir.exists() && !destDir.mkdirs()) return false

        // renameTo reports failure by returning false rather than throwing; the file keeps its
        // name in the new folder.
        return srcFile.renameTo(File(destDir, fileName))
    }

    @JvmStatic
    fun writeBytes(context: Context, type: String?, childDirName: String, fileName: String, value: ByteArray): Boolean {
        if (isWritable(context, type)) {
            try {
                val dir = resolveDirectory(context, type, childDirName) ?: return false
                // FileOutputStream replaces any existing file of the same name; any I/O exception
                // yields false.
                if (dir.exists() || dir.mkdirs()) {
                    val fos = FileOutputStream(File(dir, fileName))
                    fos.write(value)
                    fos.close()
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    fun writeBytesReturningFile(
        context: Context,
        type: String?,
        childDirName: String,
        fileName: String,
        value: ByteArray
    ): File? {
        if (isWritable(context, type)) {
            try {
                val dir = resolveDirectory(context, type, childDirName) ?: return null
                if (dir.exists() || dir.mkdirs()) {
                    val target = File(dir, fileName)
                    val fos = FileOutputStream(target)
                    fos.write(value)
                    fos.close()
                    return target
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    @JvmStatic
    fun writeText(context: Context, type: String?, childDirName: String, fileName: String, value: String): Boolean {
        if (isWritable(context, type)) {
            try {
                val dir = resolveDirectory(context, type, childDirName) ?: return false
                // The mkdirs result is ignored; if it fails, opening the stream throws and the
                // catch returns false.
                if (!dir.exists()) dir.mkdirs()
                val fos = FileOutputStream(File(dir, fileName))
                fos.write(value.toByteArray(Charsets.UTF_8))
                fos.close()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }
}
