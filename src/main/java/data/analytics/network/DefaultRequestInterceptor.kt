/*
 * Hands each request unchanged to the next interceptor in the chain.
 */
package data.analytics.network

import okhttp3.Interceptor
import okhttp3.Response

class DefaultRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
