/*
 * Contract for reading a DeeplinkState from an intent or a raw URI.
 */
package deeplink2

import android.content.Intent
import app.io.IO

interface DeeplinkStateParser {
    fun parse(intent: Intent): IO<DeeplinkState>
    fun parseUri(uri: String): suspend () -> DeeplinkState
}
