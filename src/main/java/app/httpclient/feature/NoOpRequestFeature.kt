/*
 * A request feature whose into call leaves the request untouched.
 */
package app.httpclient.feature

import app.httpclient.core.RequestFeature
import app.request.HttpRequest

object NoOpRequestFeature : RequestFeature {
    override suspend fun into(request: HttpRequest) = Unit
}
