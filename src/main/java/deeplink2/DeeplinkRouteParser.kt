package deeplink2

import android.content.Intent
import app.io.FlatMapEffect

interface DeeplinkRouteParser {

    fun parseIntent(intent: Intent): FlatMapEffect

    fun parseUri(uri: String): RouteParseIoCoroutine
}
