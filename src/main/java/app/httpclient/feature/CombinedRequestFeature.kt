/*
 * Applies two request features to the same request in order; the second starts only after the
 * first's suspending call returns.
 */
package app.httpclient.feature

import app.httpclient.core.RequestFeature
import app.request.HttpRequest

class CombinedRequestFeature(
    private val first: RequestFeature,
    private val second: RequestFeature,
) : RequestFeature {
    override suspend fun into(request: HttpRequest) {
        first.into(request)
        second.into(request)
    }
}
