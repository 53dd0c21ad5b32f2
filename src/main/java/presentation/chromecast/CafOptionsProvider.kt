package presentation.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import f4.g_2

class CafOptionsProvider : OptionsProvider {

    /**
     * The Cast framework calls this for its options. Each call builds new lists and option
     * objects, so nothing is shared between calls.
     */
    override fun getCastOptions(context: Context): CastOptions {
        // No custom message namespaces or extra features are registered; both lists stay empty.
        val namespaces = ArrayList<String>()
        val launchOptions = g_2()
        val features = ArrayList<String>()

        // Drawable, dimension and string resource ids are resolved by name.
        val mediaNotificationOptions = NotificationOptions(
            NotificationOptions.Z,
            NotificationOptions.a0,
            10000L,
            null,
            NotificationOptions.a_2.a("smallIconDrawableResId"),
            NotificationOptions.a_2.a("stopLiveStreamDrawableResId"),
            NotificationOptions.a_2.a("pauseDrawableResId"),
            NotificationOptions.a_2.a("playDrawableResId"),
            NotificationOptions.a_2.a("skipNextDrawableResId"),
            NotificationOptions.a_2.a("skipPrevDrawableResId"),
            NotificationOptions.a_2.a("forwardDrawableResId"),
            NotificationOptions.a_2.a("forward10DrawableResId"),
            NotificationOptions.a_2.a("forward30DrawableResId"),
            NotificationOptions.a_2.a("rewindDrawableResId"),
            NotificationOptions.a_2.a("rewind10DrawableResId"),
            NotificationOptions.a_2.a("rewind30DrawableResId"),
            NotificationOptions.a_2.a("disconnectDrawableResId"),
            NotificationOptions.a_2.a("notificationImageSizeDimenResId"),
            NotificationOptions.a_2.a("castingToDeviceStringResId"),
            NotificationOptions.a_2.a("stopLiveStreamStringResId"),
            NotificationOptions.a_2.a("pauseStringResId"),
            NotificationOptions.a_2.a("playStringResId"),
            NotificationOptions.a_2.a("skipNextStringResId"),
            NotificationOptions.a_2.a("skipPrevStringResId"),
            NotificationOptions.a_2.a("forwardStringResId"),
            NotificationOptions.a_2.a("forward10StringResId"),
            NotificationOptions.a_2.a("forward30StringResId"),
            NotificationOptions.a_2.a("rewindStringResId"),
            NotificationOptions.a_2.a("rewind10StringResId"),
            NotificationOptions.a_2.a("rewind30StringResId"),
            NotificationOptions.a_2.a("disconnectStringResId"),
            null,
            false,
            false,
        )

        // The notification options must exist first because the media options embed them. The
        // intent receiver is named by its full class name string.
        val mediaOptions = CastMediaOptions(
            "com.google.android.gms.cast.framework.media.MediaIntentReceiver",
            null,
            null,
            mediaNotificationOptions,
            false,
            true,
        )

        return CastOptions(
            "YOUR_CAST_RECEIVER_APP_ID",
            namespaces,
            false,
            launchOptions,
            true,
            mediaOptions,
            true,
            0.05000000074505806,
            false,
            false,
            false,
            features,
            true,
            0,
            false,
        )
    }

    /**
     * Returning null registers no session providers beyond the framework's own.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
