/*
 * Parcelable error extras whose fields default to null and zero.
 */
package splash

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SplashErrorOptions(
    val debugMessage: String? = null,
    val buttonFlags: Int = 0
) : Parcelable
