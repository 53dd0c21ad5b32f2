/*
 * Adds the declared Content-Length of each response from a remote HTTP or HTTPS host to the
 * session's byte counter.
 */
package data.analytics.network

import domain.analytics.session.SessionAnalytics
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.contentLength
import plugin.api.PluginContext

class AnalyticsByteCounter(private val counter: SessionAnalytics) {

    suspend operator fun invoke(pluginContext: PluginContext, pipelineSubject: HttpResponse) {
        val protocol = pipelineSubject.request.url.protocol.name
        val host = pipelineSubject.request.url.host
        if (!counter.isRemoteHttpUrl(protocol, host)) {
            return
        }
        val contentLength = pipelineSubject.contentLength()
        // A missing header gives null and a zero length would add nothing, so both are skipped.
        if (contentLength != null && contentLength > 0) {
            counter.bytesSent.addAndGet(contentLength)
        }
    }
}
