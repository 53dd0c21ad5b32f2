/*
 * Gives WebView JavaScript one call, which forwards to the wrapped onboarding API to mark
 * onboarding as seen.
 */
package presentation.feature.talmeno.web.webonboardingapi

import app.onboarding2.OnboardingJsApi

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

@Keep
internal class WebOnboardingJsToKotlinApiHolder(
    private val listener: OnboardingJsApi
) : OnboardingJsApi {

    @JavascriptInterface
    override fun setOnboardingSeen() = listener.setOnboardingSeen()
}
