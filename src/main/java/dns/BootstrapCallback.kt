/*
 * Receives the outcome of one asynchronous OkHttp call, adds either the parsed addresses or the
 * exception to lists that several callbacks can share, then releases the latch so that a waiting
 * caller can read both lists.
 */
package dns

import okhttp3.Response
import okhttp3.Call
import okhttp3.Callback
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.CountDownLatch

/**
 * Collects the parsed addresses or the failure of one lookup request and
 * counts [latch] down once the request has finished.
 */
class BootstrapCallback(
    private val errors: MutableList<Exception>,
    private val latch: CountDownLatch,
    private val bootstrap: DnsAnswers,
    private val hostname: String,
    private val addresses: MutableList<InetAddress>
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        try {
            val result = bootstrap.parseResponse(hostname, response)
            // Concurrent callbacks may write to the same lists, so each write locks on the list
            // object itself.
            synchronized(addresses) {
                addresses.addAll(result)
            }
        } catch (e: Exception) {
            synchronized(errors) {
                errors.add(e)
            }
        }
        // The latch is counted down after a parse failure as well as after a success, so a waiter
        // is released whatever the response holds.
        latch.countDown()
    }

    override fun onFailure(call: Call, e: IOException) {
        synchronized(errors) {
            errors.add(e)
        }
        latch.countDown()
    }

}
