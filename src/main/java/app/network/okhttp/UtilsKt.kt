/*
 * Converts between Coil's network types and OkHttp's types, in both directions. Requests are
 * converted before a call is made. Responses are converted after it returns, and the original
 * response is kept as the delegate.
 */
package app.network.okhttp

import coil3.network.NetworkHeaders
import coil3.network.NetworkRequest
import coil3.network.NetworkRequestBody
import coil3.network.NetworkResponse
import coil3.network.NetworkResponseBody
import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.network.okhttp.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.ByteString

/**
 * body stays null when the response has none. Otherwise its source is wrapped without being read.
 */
internal fun Response.toNetworkResponse(): NetworkResponse {
    return NetworkResponse(
        code = code,
        requestMillis = sentRequestAtMillis,
        responseMillis = receivedResponseAtMillis,
        headers = headers.toCacheHeaders(),
        body = body?.source()?.let(::NetworkResponseBody),
        delegate = this,
    )
}

/**
 * Every name/value pair is added separately, so repeated header names keep all of their values.
 */
internal fun Headers.toCacheHeaders(): NetworkHeaders {
    return NetworkHeaders.Builder().apply {
        this@toCacheHeaders.forEach { (k, v) ->
            add(k, v)
        }
    }.build()
}

/**
 * The body is converted before build. OkHttp's method() then checks whether this method allows or
 * requires a body.
 */
internal suspend fun NetworkRequest.toRequest(): Request {
    return Request.Builder()
        .url(url)
        .method(method, body?.toRequestBody())
        .headers(headers.toHeaders())
        .build()
}

/**
 * The body is fully buffered in memory and is sent with no media type.
 */
internal suspend fun NetworkRequestBody.toRequestBody(): RequestBody {
    return readByteString().toRequestBody()
}

/**
 * Each value of a multi-valued header becomes its own header line. For example, Accept with two
 * values gives two Accept entries.
 */
private suspend fun NetworkHeaders.toHeaders(): Headers {
    return Headers.Builder().apply {
        asMap().forEach { (k, vs) ->
            vs.forEach { add(k, it) }
        }
    }.build()
}

/**
 * The body writes itself into a temporary okio Buffer, and the whole buffer is then read out as a
 * ByteString.
 */
private suspend fun NetworkRequestBody.readByteString(): ByteString {
    with(Buffer()) {
        this@readByteString.writeTo(this)
        return readByteString()
    }
}
