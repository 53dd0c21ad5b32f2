/*
 * A separate thread that makes one call on the client timeline's event channel.
 */
package analytics.timeline

internal class TimelineWorker(private val client: AnalyticsClient) : Thread() {
    override fun run() {
        (client.timeline as Timeline).eventChannel.m(null)
    }
}
