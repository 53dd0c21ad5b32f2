package app.gallery

import android.graphics.Bitmap
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext

// Builds the save effect without running it: write the file, then let the media scanner index it.
internal fun PictureFileResolver2(
    imageFileName: String,
    useCase: GalleryBitmapSaver,
    bitmap: Bitmap,
    mimeType: String,
): () -> (suspend () -> Any) =
    {
        val filePath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val imageFile = File(filePath, imageFileName)

        val fileWriter = FileWriteContinuation(Dispatchers.IO, imageFile, useCase, bitmap, mimeType)

        ScanAfterSaveContinuation(fileWriter, EmptyCoroutineContext, useCase, imageFile, mimeType)
    }
