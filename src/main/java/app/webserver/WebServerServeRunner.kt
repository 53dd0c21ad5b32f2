/*
 * Starts a listener on a daemon thread, polls until it is ready, then builds a loopback link for
 * the port and passes it to the callback. The holder's fields are set here before the thread
 * starts. serve stays suspended until its scope is cancelled.
 */
package app.webserver

import Ea.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import server.ServerContext
import java.net.ServerSocket

class WebServerServeRunner(
    private val holder: WebServer.LocalResourceSession,
    private val webServer: WebServer,
    private val port: Int,
    private val resultCallback: ResourceServer.ServeCallback
) {
    suspend fun serve(scope: CoroutineScope) {
        val dispatcher = Dispatchers.Default
        // Work in the child scope runs on IO, with at most 16 tasks at once.
        val childScope = scope + Dispatchers.IO.limitedParallelism(16)
         holder.serverContext = ServerContext(childScope = childScope)
        val startJob = scope.launch(dispatcher) {
            holder.c = ServerSocket()
            // Set before the socket is bound, because Java leaves the effect undefined if it is
            // set afterwards.
            holder.c.reuseAddress = true
            val mainServerRunnable = a_2.p_2(holder)
            val mainServerThread = Thread(mainServerRunnable)
            holder.e = mainServerThread
            // As a daemon thread it does not keep the JVM alive.
            mainServerThread.isDaemon = true
            mainServerThread.name = "NanoHttpd Main Listener"
            mainServerThread.start()
            // Wait until server is started
            while (!mainServerRunnable.c) {
                val exception = mainServerRunnable.b
                exception?.let { throw it }
                try {
                    Thread.sleep(10L)
                } catch (e: Throwable) {
                }
            }
            // Rethrow a bind failure
            mainServerRunnable.b?.also { throw it }
        }
        scope.launch {
            // Reporting the link waits for the startup loop above to finish, and is skipped if
            // startup failed.
            startJob.join()
            if (startJob.isCancelled) return@launch
            setServedFile(port = port)
        }
        // The launched jobs live in scope, so cancelling scope ends them and this call.
        awaitCancellation()
    }

    private suspend fun setServedFile(port: Int) {
        val url = "http://127.0.0.1:$port/"
        // getOrThrow throws if parsing fails, which ends this coroutine before onServed is called.
        val link = webServer.linkFactory.create().parseUrl(url = url).getOrThrow()
        resultCallback.onServed(link = link)
    }
}
