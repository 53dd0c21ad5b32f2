// Stand-in for the crash-report endpoint (ACRA's HTTP sender posts each report to the app's report URI), which cannot be had here.
// A small HTTP server on this machine (the loopback address, a free port): a POST to /report is answered 200 and its body kept
// in [received], in order. Runs and tests point the app's report URI at [uri] through the setting "crash.reports.uri".
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

object CrashReportServer {
    val received: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** The report URI; the server starts on the first read. */
    val uri: String by lazy {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/report") { exchange ->
            received += exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        "http://localhost:${server.address.port}/report"
    }
}
