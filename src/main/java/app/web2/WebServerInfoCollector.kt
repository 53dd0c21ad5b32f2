/*
 * Runs the view model's web server for a base link under a fresh random token. On each serve
 * callback it rewrites the served link and sends a WebServerInfo that carries the headers as query
 * params. serve gets this coroutine scope, so invoke waits for any children it starts there.
 */
package app.web2

import app.webserver.ResourceServer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import app.web2.WebPageViewModel.LinkRewriter as LinkMapper
import app.web2.WebPageViewModel.WebServerInfo
import link.Link
import java.util.UUID

class WebServerInfoCollector(
    private val viewModel: WebPageViewModel,
    private val baseLink: Link,
    private val linkMapper: LinkMapper,
    private val headers: Map<String, String>
) {

    suspend operator fun invoke(channel: ProducerScope<WebServerInfo>): Unit = coroutineScope<Unit> {

        val token = UUID.randomUUID().toString()

        val callback = object : ResourceServer.ServeCallback {

            override fun onServed(baseLink: Link) {
                linkMapper.rewrite(baseLink).let { newLink ->



                    val info = WebServerInfo(
                        token = token,
                        serverLocal = true,
                        serverLink = baseLink,
                        resourceLink = newLink,
                        resourceQueryParams = headers
                    )

                    // trySend never suspends inside the callback, and a value the channel won't
                    // take is dropped.
                    channel.trySend(info)
                }
            }

        }

        viewModel.webServer.serve(this, baseLink, token, callback)
    }

}
