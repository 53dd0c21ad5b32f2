/*
 * Holds one AndroidCompat, built when the object loads and exposed as a static field.
 */
package app.util.reflect

import android.AndroidCompat

object SharedInstanceHolder {
    @JvmField
    val instance = AndroidCompat()
}
