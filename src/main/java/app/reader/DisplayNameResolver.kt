/*
 * Looks up a content Uri's display name by querying the content resolver for that one column and
 * reading the first row.
 */
package app.reader

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.FileNotFoundException

/**
 * Resolve the [Uri] of a document to its display name.
 */
object DisplayNameResolver {

    @JvmStatic
    fun resolveDisplayName(context: Context, uri: Uri): String {
        val cursor = context.contentResolver.query(
            uri,
            arrayOf(OpenableColumns.DISPLAY_NAME),
            null,
            null,
            null,
        )
        cursor?.use {
            if (it.moveToFirst()) {
                val nameColumnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameColumnIndex != -1) {
                    return it.getString(nameColumnIndex)
                }
            }
        }
        // Reached when the query returns null, has no rows, or lacks the display-name column, so
        // callers see a FileNotFoundException.
        throw FileNotFoundException("Could not resolve filename of $uri")
    }
}
