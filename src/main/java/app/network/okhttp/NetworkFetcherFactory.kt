/*
 * Registers a Coil fetcher for Uri values through Coil's service loader. The fetcher performs
 * network loads with the OkHttp-backed client.
 */
package app.network.okhttp

import coil3.Uri
import coil3.fetch.Fetcher
import coil3.network.NetworkFetcher
import coil3.util.FetcherServiceLoaderTarget
import okhttp3.OkHttpClient
import kotlin.reflect.KClass

@OptIn(coil3.annotation.InternalCoilApi::class)
internal class NetworkFetcherFactory : FetcherServiceLoaderTarget<Uri> {

    override fun factory(): Fetcher.Factory<Uri> {
        // This lambda builds a new OkHttpClient with default settings each time it is invoked.
        return NetworkFetcher.Factory({ CallFactoryNetworkClient(OkHttpClient()) })
    }

    override fun priority(): Int = 2

    override fun type(): KClass<Uri> = Uri::class

}
