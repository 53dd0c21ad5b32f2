package data.analytics.network

import okhttp3.Interceptor
import app.http.body.Response

class DefaultRequestInterceptor : Interceptor {
    /**
     * Passes the request on unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
