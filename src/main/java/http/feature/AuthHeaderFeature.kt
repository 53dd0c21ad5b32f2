package http.feature

import app.io.IOValueEffect
import http.api.ItemKey
import Za.c_2

class AuthHeaderFeature(private val authTokenIo: IOValueEffect) : ItemKey {

    override suspend fun into(request: c_2) {
        // A null token adds no Authorization header. Otherwise its toString form is sent
        // unchanged.
        authTokenIo()?.toString()?.let { request.c.d("Authorization", it) }
    }
}
