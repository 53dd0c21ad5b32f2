/*
 * Supplies the build-time API key as a successful IO, with a fixed fallback string when the key is
 * null or blank.
 */
package domain.usecase

import app.io.IO
import app.io.successIO

class ApiKeyProvider : () -> IO<String> {

    val apiKey = (BuildConfig
        .apiKey
        .takeUnless(String?::isNullOrBlank)
        ?: "ApiKey-v1 YOUR_API_KEY")
        .successIO()

    override fun invoke(): IO<String> {
        return apiKey
    }

}
