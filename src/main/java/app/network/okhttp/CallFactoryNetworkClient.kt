/*
 * Adapts an OkHttp Call.Factory to Coil's NetworkClient. It turns Coil's request into an OkHttp
 * call and waits for the callback without blocking a thread. It hands the response to the caller's
 * block and closes the response afterwards.
 */
package app.network.okhttp

import coil3.network.NetworkClient
import coil3.network.NetworkRequest
import coil3.network.NetworkResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

@JvmInline
internal value class CallFactoryNetworkClient(
    private val callFactory: Call.Factory,
) : NetworkClient {

    override suspend fun <T> executeRequest(
        request: NetworkRequest,
        block: suspend (response: NetworkResponse) -> T,
    ): T {
        // Converting the request can suspend, because any request body is read fully into memory
        // first.
        val call = callFactory.newCall(request.toRequest())
        // Enqueue the call and cancel it when the coroutine is cancelled.
        val response = suspendCancellableCoroutine<Response> { continuation ->
            val callback = NetworkCallback(call, continuation)
            call.enqueue(callback)
            // Registered after enqueue, so cancelling the coroutine cancels the call that is
            // already in flight.
            continuation.invokeOnCancellation(callback)
        }
        // use closes the response when block returns or throws, so block must finish reading the
        // body before it returns.
        return response.use { block(it.toNetworkResponse()) }
    }
}
