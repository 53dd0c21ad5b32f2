// Stand-in for the access-verify (licence) server that TelleZoRepositoryImpl posts to, which cannot be had here.
// It always refuses: every verify request is answered with an inactive subscription, no access categories and no
// token. Other requests go to the network as before.
package standin

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

object AccessVerifyServer : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.encodedPath != "/api/access/verify") return chain.proceed(request)
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("OK")
            .header("Content-Type", "application/json")
            .body("""{"subscription":{"isActive":false,"accessCategories":[]}}""".toResponseBody("application/json".toMediaType()))
            .build()
    }
}
