package app.web2

import app.webserver.ResourceServer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import link.Link
import util.TokenFactory

class WebServerInfoCollector(
    private val viewModel: WebPageViewModel,
    private val baseLink: Link,
    private val linkMapper: LinkMapper,
    private val headers: Map<String, String>
) {

    suspend operator fun invoke(channel: ProducerScope<WebServerInfo>): Unit = coroutineScope {

        // One token per invocation, so every info sent from this call carries the same token.
        val token = TokenFactory.newToken("toString(...)")

        val callback = object : ResourceServer.ServeCallback {

            override fun onServed(baseLink: Link) {
                linkMapper.map(baseLink).let { newLink ->



                    val info = WebServerInfo(
                        token = token,
                        isStarted = true,
                        baseLink = baseLink,
                        newLink = newLink,
                        headers = headers
                    )

                    // trySend never suspends inside the server callback; if the channel is full or
                    // closed the info is dropped.
                    channel.trySend(info)
                }
            }

        }

        viewModel.webServer.serve(this, baseLink, token, callback)
    }

}
