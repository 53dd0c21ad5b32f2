package presentation.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.cast.LaunchOptions

class CafOptionsProvider : OptionsProvider {

    /**
     * The Cast framework calls this for its options. Each call builds new lists and option
     * objects, so nothing is shared between calls.
     */
    override fun getCastOptions(context: Context): CastOptions {
        // No custom message namespaces or extra features are registered; the launch, notification
        // and media options keep their defaults.
        val launchOptions = LaunchOptions()
        val mediaNotificationOptions = NotificationOptions.Builder()
            .setSkipStepMs(10000L)
            .build()

        // The notification options must exist first because the media options embed them.
        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(mediaNotificationOptions)
            .build()

        return CastOptions.Builder()
            .setReceiverApplicationId("YOUR_CAST_RECEIVER_APP_ID")
            .setLaunchOptions(launchOptions)
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    /**
     * Returning null registers no session providers beyond the framework's own.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
