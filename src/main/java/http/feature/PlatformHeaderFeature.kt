/*
 * Appends client-os and client-version headers from two effects to an outgoing request. Each
 * header is added on its own and left out when its effect returns null.
 */
package http.feature

import app.io.IOValueEffect
import app.io.SharedMapEffect
import http.api.PlatformRequestFeature
import io.ktor.client.request.HttpRequestBuilder

class PlatformHeaderFeature(
    private val osNameProvider: IOValueEffect,
    private val platformVersionIo: SharedMapEffect,
) : PlatformRequestFeature {

    override suspend fun into(request: HttpRequestBuilder) {
        osNameProvider()?.toString()?.let { request.headers.append("client-os", it) }
        platformVersionIo()?.toString()?.let { request.headers.append("client-version", it) }
    }
}
