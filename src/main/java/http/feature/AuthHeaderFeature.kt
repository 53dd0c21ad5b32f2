/*
 * Adds an Authorization header carrying the token effect's string form, and skips the header when
 * the effect yields null.
 */
package http.feature

import app.io.IOValueEffect
import http.api.ItemKey
import io.ktor.client.request.HttpRequestBuilder

class AuthHeaderFeature(private val authTokenIo: IOValueEffect) : ItemKey {

    override suspend fun into(request: HttpRequestBuilder) {
        authTokenIo()?.toString()?.let { request.headers.append("Authorization", it) }
    }
}
