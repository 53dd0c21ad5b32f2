package data.analytics.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** The steps of [RateLimitingInterceptor]. Kind 0: the request goes on down the chain. */
class RateLimitedProceed(
    private val kind: Int,
    private val chain: Interceptor.Chain,
    private val request: Request,
) : () -> Response {
    override fun invoke(): Response = when (kind) {
        0 -> chain.proceed(request)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
