/*
 * Builds a thunk that, when invoked, drops any text up to the first comma, Base64-decodes the rest
 * and decodes those bytes into a Bitmap.
 */
package app.gallery

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

internal fun Base64BitmapDecoder(dataUrl: String): () -> Bitmap =
    {
        val imageDataBytes =
            dataUrl.substringAfter(',', dataUrl)
        val decodedString = Base64.decode(imageDataBytes, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    }
