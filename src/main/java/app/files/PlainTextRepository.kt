/*
 * Loads a link's content as text over HTTP, choosing extra request features from authMode. get
 * folds the chosen features into one CombinedRequestFeature chain and hands it, with httpClient,
 * to fileBase under the "read_text" operation.
 */
package app.files

import app.file.repository.ContentLoader
import app.fs.util.FileReadTextLambda
import app.fs.util.FileReadTextRequest
import app.fs.util.fileBase
import app.httpclient.core.RequestFeature
import app.httpclient.feature.CombinedRequestFeature
import app.httpclient.feature.NoOpRequestFeature
import app.io.successIO
import http.api.ItemKey
import http.api.PlatformRequestFeature
import io.ktor.client.HttpClient as HttpClientConfig
import link.ResolvedLink
import util.AccessibilityUtils

class PlainTextRepository(
    private val httpClient: HttpClientConfig,
    private val httpRequestFeatureAuth: ItemKey,
    private val httpRequestFeaturePlatform: PlatformRequestFeature
) : ContentLoader {

    override fun get(link: ResolvedLink, authMode: Int): suspend () -> String {
        val successIO = successIO(link)
        // Flag 2 adds the auth feature, flag 1 the platform feature
        val extraFeatures = iterator<RequestFeature> {
            if (AccessibilityUtils.hasFlag(authMode, 2)) {
                yield(httpRequestFeatureAuth)
            }
            if (AccessibilityUtils.hasFlag(authMode, 1)) {
                yield(httpRequestFeaturePlatform)
            }
        }
        // Folding starts from NoOpRequestFeature, with auth before platform. With both flags set,
        // the result is CombinedRequestFeature(CombinedRequestFeature(NoOp, auth), platform); with
        // neither set, NoOpRequestFeature is used alone.
        var combinedFeature: RequestFeature = NoOpRequestFeature
        for (extraFeature in extraFeatures) {
            combinedFeature = CombinedRequestFeature(combinedFeature, extraFeature)
        }
        return successIO.run {
            fileBase(this, "read_text", FileReadTextLambda()::invoke, FileReadTextRequest(httpClient, combinedFeature)::invoke)
        }
    }
}
