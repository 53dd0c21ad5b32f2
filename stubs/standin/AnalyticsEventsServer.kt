// Stand-in for the analytics endpoint that FlushAnalyticsWorker posts the stored events to, which cannot be had here.
// It takes every batch: a POST to /api/analytics/events is answered 200 and its body kept in [received], in order.
// Other requests go to the network as before.
package standin

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import java.util.Collections

object AnalyticsEventsServer : Interceptor {
    val received: MutableList<String> = Collections.synchronizedList(mutableListOf())

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.method != "POST" || request.url.encodedPath != "/api/analytics/events") return chain.proceed(request)
        received += Buffer().also { request.body?.writeTo(it) }.readUtf8()
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("OK")
            .body("{}".toResponseBody("application/json".toMediaType()))
            .build()
    }
}
