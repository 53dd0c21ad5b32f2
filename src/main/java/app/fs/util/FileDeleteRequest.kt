/*
 * Deletes a web resource by sending an HTTP DELETE to the given url, with every header of the link
 * copied onto the request, in the shape of fileBase's web handler.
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

class FileDeleteRequest(
    private val client: HttpClient
) : suspend (ResolvedLink, String) -> Boolean {

    override suspend operator fun invoke(link: ResolvedLink, child: String): Boolean {
        val headerMap = link.headers
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Delete
        builder.url(child)
        builder.headers {
            headerMap.forEach { (key, value) -> append(key, value) }
        }
        // Only a response status in the 200–299 range gives true, and any other status gives
        // false.
        return HttpStatement(builder, client).execute().status.isSuccess()
    }
}
