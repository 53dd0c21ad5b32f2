/*
 * Exposes trackEvent to WebView JavaScript and passes the event name and JSON strings unchanged to
 * the wrapped AnalyticsApi.
 */
package presentation.feature.talmeno.web.webanalyticsapi

import prinera.AnalyticsApi

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

@Keep
class PrineRaJsToKotlinApiHolder(
    private val listener: AnalyticsApi
) : AnalyticsApi {

    @JavascriptInterface
    override fun trackEvent(eventName: String, parametersJson: String, servicesJson: String) =
        listener.trackEvent(eventName, parametersJson, servicesJson)
}
