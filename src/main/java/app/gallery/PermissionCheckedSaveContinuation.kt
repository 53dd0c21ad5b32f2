/*
 * Checks the permissions the use case lists and, only if none are denied, returns a
 * storage-specific save step without running it.
 */
package app.gallery

import android.graphics.Bitmap
import android.os.Build
import app.flow3.toSharedFlow
import kotlinx.coroutines.Dispatchers

fun PermissionCheckedSaveContinuation(
    useCase: GalleryBitmapSaver,
    mimeType: String,
    bitmap: Bitmap,
): suspend () -> Any =
    {
        val permissions = useCase.saveBitmapToGalleryPermissionsUseCase()
        val result = useCase.permissionManager.checkPermissions(permissions)

        if (result.denied.isNotEmpty()) {
            // The message names every requested permission, not only the denied ones.
            throw SecurityException("The app was rejected ${permissions.joinToString()}!")
        } else {
            val timeStamp = System.currentTimeMillis()
            // Example: at 1000 ms with "image/png" the name is "1000.png"; a mime type without a
            // slash becomes the whole extension.
            val imageFileName = "$timeStamp." + mimeType.substringAfter('/', mimeType)

            when {
                // Android 10 and later get the MediaStore step; older versions get the legacy step
                // passed through toSharedFlow.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                    ScopedStorageSaveContinuation(bitmap, useCase, mimeType, imageFileName, Dispatchers.IO)
                else ->
                    ExternalStorageSaveContinuation(bitmap, useCase, imageFileName, mimeType, Dispatchers.IO).toSharedFlow()
            }
        }
    }
