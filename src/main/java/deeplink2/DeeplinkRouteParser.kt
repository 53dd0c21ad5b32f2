/*
 * Defines the contract for turning an intent or URI string into a Deeplink.
 */
package deeplink2

import android.content.Intent
import app.io.IO

interface DeeplinkRouteParser {

    fun parseIntent(intent: Intent): IO<Deeplink>

    fun parseUri(uri: String): suspend () -> Deeplink
}
