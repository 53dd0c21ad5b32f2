/*
 * Reads a whole asset as text, closing the reader afterward via use.
 */
package fsutil

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader

fun Context.fileReadText(path: String): String = BufferedReader(InputStreamReader(assets.open(path))).use { it.readText() }
