/*
 * Fetches a web resource's body as text with an HTTP GET, applying the held RequestFeature to the
 * request before the link's headers are appended.
 */
package app.fs.util

import app.httpclient.core.RequestFeature
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import link.ResolvedLink

class FileReadTextRequest(
    private val client: HttpClient,
    private val options: RequestFeature
) : suspend (ResolvedLink, String) -> String {

    override suspend operator fun invoke(link: ResolvedLink, child: String): String {
        val headerMap = link.headers
        val builder = HttpRequestBuilder()
        builder.url(child)
        options.into(builder)
        builder.headers {
            headerMap.forEach { (key, value) -> append(key, value) }
        }
        // The method is set after options.into, so the request is a GET even if the options set
        // another method.
        builder.method = HttpMethod.Get
        return HttpStatement(builder, client).execute().bodyAsText()
    }
}
