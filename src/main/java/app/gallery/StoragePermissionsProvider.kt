/*
 * Lists permissions needed for saving: none on Android 10 and later, WRITE_EXTERNAL_STORAGE on
 * earlier versions.
 */
package app.gallery

import android.os.Build

class StoragePermissionsProvider : () -> List<String> {
    override fun invoke(): List<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            emptyList()
        else listOf("android.permission.WRITE_EXTERNAL_STORAGE")
    }
}
