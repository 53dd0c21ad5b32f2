package splash

import android.os.Parcelable
import app.splash.SplashScreen
import kotlinx.parcelize.Parcelize

/**
 * Parcelize requires every constructor property, decor and options included, to be parcelable.
 */
@Parcelize
data class SplashError(
    val errorTitle: Int,
    val type: ErrorType,
    val decor: SplashScreen.ErrorMessage,
    val options: SplashErrorOptions
) : Parcelable
