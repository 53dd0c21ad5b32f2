/*
 * Turns a byte count into a short, locale-aware size string through Android's
 * Formatter.formatShortFileSize.
 */
package app.background

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.Formatter

@SuppressLint("DefaultLocale")
fun formatFileSize(sizeInBytes: Long, context: Context): String {
    return Formatter.formatShortFileSize(context, sizeInBytes)
}
