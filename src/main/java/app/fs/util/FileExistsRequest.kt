/*
 * Checks whether a web resource exists by sending an HTTP HEAD, which asks for headers without a
 * body, to the url with the link's headers.
 */
package app.fs.util

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import link.ResolvedLink

class FileExistsRequest(
    private val client: HttpClient
) : suspend (ResolvedLink, String) -> Boolean {

    override suspend operator fun invoke(link: ResolvedLink, child: String): Boolean {
        val headerMap = link.headers
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Head
        builder.url(child)
        builder.headers {
            headerMap.forEach { (key, value) -> append(key, value) }
        }
        // Only a status in the 200–299 range counts as existing.
        return HttpStatement(builder, client).execute().status.isSuccess()
    }
}
