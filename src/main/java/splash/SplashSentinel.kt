/*
 * A parcelable singleton with no fields, so it carries no data.
 */
package splash

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
object SplashSentinel : Parcelable
