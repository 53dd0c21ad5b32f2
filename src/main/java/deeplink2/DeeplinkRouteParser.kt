package deeplink2

import android.content.Intent
import app.io.FlatMapEffect

interface DeeplinkRouteParser {

    fun parseIntent(intent: Intent): FlatMapEffect<Deeplink>

    fun parseUri(uri: String): suspend () -> Deeplink
}
