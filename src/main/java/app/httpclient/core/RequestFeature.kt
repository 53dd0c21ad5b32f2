package app.httpclient.core

import app.request.HttpRequest

/**
 * Something that a request is given before it is sent (a header, say): the repositories combine
 * the features a call asks for (auth, platform) and apply them to each request they build.
 */
interface RequestFeature {
    suspend fun into(request: HttpRequest)
}

