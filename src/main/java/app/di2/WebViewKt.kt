/*
 * Backs a WebViewClient. It chooses MIME types, routes special link schemes to callbacks, serves
 * loopback requests through a Ktor client with a token header, and applies dark mode and web
 * settings. interceptRequest is the main path: it reads the token, checks the host, sends the
 * request synchronously, and then builds a WebResourceResponse whose type comes from
 * mimeTypeFromUrl. A null result leaves the request to the WebView's own loading.
 */
package app.di2

import io.ktor.client.plugins.ResponseException as T_2
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import arrow.core.Either
import arrow.core.flatMap
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.takeFrom
import io.ktor.client.request.url
import io.ktor.http.HttpStatusCode
import io.ktor.http.charset
import io.ktor.http.contentType
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.jvm.javaio.toInputStream
import java.io.IOException
import java.net.InetAddress
import kotlinx.coroutines.runBlocking

/**
 * Font, SVG and script extensions get fixed types, so "font.woff2" gives "application/font-woff2".
 * Other extensions are looked up in the platform MimeTypeMap, which may return null.
 */
fun mimeTypeFromUrl(url: String): String? {
    return when (val extension = MimeTypeMap.getFileExtensionFromUrl(url) ?: return null) {
        "ttf" -> "application/x-font-ttf"
        "woff" -> "application/font-woff"
        "woff2" -> "application/font-woff2"
        "eot" -> "application/vnd.ms-fontobject"
        "svg" -> "image/svg+xml"
        "js" -> "text/javascript"
        else -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
}

fun WebViewClient.handleUrlOverride(
    url: String,
    onOpenExternalUrl: (String) -> Boolean,
    onOpenMailto: (String, Intent) -> Boolean
): Boolean {
    if (url.startsWith("extern-")) {
        val extern = url.substring("extern-".length)
        return onOpenExternalUrl(extern)
    }
    // Matches any URL starting with "mailto", even without a colon. Unparseable URLs return false,
    // and the rest become a SENDTO intent for the callback.
    if (url.startsWith("mailto")) {
        val uri = try { Uri.parse(url) } catch (e: Exception) { return false }
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = uri
        }
        return onOpenMailto(url, intent)
    }
    // False means the URL was not handled here.
    return false
}

@OptIn(InternalAPI::class)
fun WebViewClient.interceptRequest(
    tokenProvider: () -> String?,
    failureUrlProvider: () -> String?,
    httpClient: HttpClient,
    url: String,
    headers: Map<String, String>,
    onFailure: () -> Unit,
    onRemote: (String) -> Unit
): WebResourceResponse? {
    // Without a token, nothing is intercepted.
    val token = tokenProvider() ?: return null
    val failureUrl = failureUrlProvider()

    // Intercept only localhost
    if (!(Either.catch { Uri.parse(url) }
            .flatMap { uri ->
                val host = uri.host
                if (host == null) Either.Right(false) else Either.catch { InetAddress.getByName(host).isLoopbackAddress }
            }
            .getOrNull() ?: false)
    ) {
        return null
    }

    val request = (HttpRequestBuilder()
        .apply { url(url) }
        .apply {
            // The local archive server's token header goes first, and the caller's headers are appended
            // after it rather than replacing it.
            headers {
                append("x-webarchive-authorization", token)
                headers.forEach { (name, value) -> append(name, value) }
            }
        }
        .build())

    return try {
        // runBlocking holds the calling thread until the response arrives.
        val response = runBlocking {
            httpClient.get { takeFrom(request) }
        }

        // The empty failure page is returned only for a non-2xx status on the exact failureUrl,
        // after onFailure runs. Other failing URLs pass their real response through.
        if (response.status.value !in 200..299 && failureUrl != null && url == failureUrl) {
            onFailure()
            val dataEmpty = "<!DOCTYPE html>\n<html>\n    <body>\n    </body>\n</html>".toByteArray().inputStream()
            return WebResourceResponse(
                "text/html",
                "UTF-8",
                response.status.value,
                "FAIL",
                null,
                dataEmpty
            )
        } else {
            // onRemote fires only for a 2xx response that carries at least one header.
            if (!response.headers.isEmpty()) {
                if (response.status.value in 200..299) {
                    onRemote(url)
                }
            }

            val httpStatus = response.status.value
            val statusDescription = HttpStatusCode.fromValue(httpStatus).description
            // Only the first value of each response header is kept; the encoding is the charset of
            // the content type, or utf-8 when none is given.
            WebResourceResponse(
                mimeTypeFromUrl(url),
                response.contentType()?.charset()?.name() ?: "utf-8",
                response.status.value,
                statusDescription,
                response.headers.entries().associateBy({it.key}, { it.value.first() }),
                response.rawContent.toInputStream()
            )
        }
    } catch (e: Exception) {
        // IO and ResponseException failures are logged and give null, so the WebView loads the URL
        // itself; any other exception propagates.
        when (e) {
            is IOException, is T_2 -> {
                val log = timber.log.Timber.Forest
                log.tag("WebView")
                log.d("Failed to load a '$url', message=${e.message}")
                null
            }
            else -> throw e
        }
    }
}

internal fun enableForceDark(webView: WebView) {
    val uiMode = webView.resources.configuration.uiMode
    // Masks out the night bits of uiMode, so the strategy is set only when night mode is on and
    // the WebView supports FORCE_DARK_STRATEGY.
    val isInDarkMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    if (isInDarkMode && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
        @Suppress("DEPRECATION")
        WebSettingsCompat.setForceDarkStrategy(
            webView.settings,
            WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
        )
    }
}

/**
 * Turns on JavaScript, DOM storage, content and file access, and autoplay without a gesture, while
 * denying file URLs access to other files or origins.
 */
fun WebView.enableWebSettings() {
    settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        allowContentAccess = true
        allowFileAccess = true
        @Suppress("DEPRECATION")
        mediaPlaybackRequiresUserGesture = false
        @Suppress("DEPRECATION")
        allowFileAccessFromFileURLs = false
        @Suppress("DEPRECATION")
        allowUniversalAccessFromFileURLs = false
    }
}
