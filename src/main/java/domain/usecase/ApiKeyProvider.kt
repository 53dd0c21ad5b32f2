package domain.usecase

import app.io.IOValueEffect
import app.io.unit

internal class ApiKeyProvider : () -> IOValueEffect<String> {

    /**
     * Computed once; null or blank build values fall back to the fixed string.
     */
    private val apiKey = (BuildConfig
        .apiKey
        .takeUnless(String?::isNullOrBlank)
        ?: "ApiKey-v1 YOUR_API_KEY")
        .unit()

    override fun invoke(): IOValueEffect<String> {
        return apiKey
    }

}
