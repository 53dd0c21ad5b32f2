/*
 * Parcelable pair of splash screen and splash error; the view model reads only splashErrorModel.
 */
package splash.error

import android.os.Parcelable
import app.splash.SplashScreen
import kotlinx.parcelize.Parcelize
import splash.SplashError

@Parcelize
data class SplashErrorExtras(
    val splashModel: SplashScreen,
    val splashErrorModel: SplashError,
) : Parcelable
