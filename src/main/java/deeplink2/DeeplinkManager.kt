package deeplink2

import android.content.Intent
import app.media.Consumable
import kotlinx.coroutines.flow.StateFlow

/**
 * Turns the links that reach the app (an intent to the activity, or a link that the attribution
 * SDK resolved) into a [Deeplink] that navigation consumes once.
 */
interface DeeplinkManager {
    val state: StateFlow<Consumable<Deeplink>?>

    /** The last detected deeplink, null until one is found. */
    fun deeplinks(): StateFlow<Consumable<Deeplink>?>

    fun handleIntent(intent: Intent)

    fun sendUri(uri: String)
}
