/*
 * A parcelable description of a splash failure, pairing an integer title, one of seven error
 * kinds, the decor's error message and extra options.
 */
package splash

import android.os.Parcelable
import app.splash.SplashScreen
import kotlinx.parcelize.Parcelize

@Parcelize
data class SplashError(
    val errorTitle: Int,
    val type: Type,
    val decor: SplashScreen.ErrorMessage,
    val options: SplashErrorOptions
) : Parcelable {
    enum class Type {
        CLIENT_ERROR, CLIENT_OUTDATED, SERVER_ERROR, RETENTION, UNSUPPORTED_REGION, OFFLINE_MODE_DATA_ERASED, NO_INTERNET_CONNECTION
    }
}
