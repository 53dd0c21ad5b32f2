/*
 * Bridges OkHttp's asynchronous Callback to a suspended coroutine. It resumes the continuation
 * with the response or the failure. As a function value, it also works as the cancellation handler
 * that cancels the call.
 */
package app.network.okhttp

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class NetworkCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>,
) : Callback, (Throwable?) -> Unit {

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure that follows a cancel is dropped, because the continuation was already
        // cancelled.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * Runs as the invokeOnCancellation handler. Errors thrown by cancel are swallowed so that
     * nothing escapes the handler.
     */
    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (ignored: Throwable) {}
    }
}
