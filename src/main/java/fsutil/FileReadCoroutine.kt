/*
 * Opens an asset by path as a stream; open failures propagate.
 */
package fsutil

import android.content.Context
import java.io.InputStream

fun Context.fileRead(path: String): InputStream? = assets.open(path)
