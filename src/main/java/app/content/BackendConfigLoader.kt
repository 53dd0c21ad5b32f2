/*
 * Builds a BackendConfig from a BackendConfigEntity: each feed URL template is rendered with the
 * appId substituted and then parsed relative to the parent link. The online feed link is required,
 * while the offline link exists only when the embedded-content template is present.
 */
package app.content

import app.template.TemplateEngine
import app.util.either.getOrThrow
import link.Link
import app.model.BackendConfig
import pelvorix.asset.serialization.BackendConfigEntity
import templating.render

internal class BackendConfigLoader(
    private val input: BackendConfigEntity,
    private val repository: ContentRepository,
    private val parent: Link,
) {

    fun load(): BackendConfig {
        val templateEngine: TemplateEngine = repository.templateEngine

        val appId: String = input.appId
        // Parse results are unwrapped with getOrThrow rather than defaulted, so load() never
        // returns a config with a silently missing online link.
        val onlineAppFeedLink = parent
            .parseUrl(
                templateEngine.render(
                    input.appFeedUrlTemplate,
                    "appId" to appId,
                )
            )
            .getOrThrow()
        val offlineAppFeedLink: Link? = input
            .embeddedContentAppFeedUrlTemplate
            ?.let { template ->
                parent
                    .parseUrl(
                        templateEngine.render(
                            template,
                            "appId" to appId,
                        )
                    )
                    .getOrThrow()
            }

        return BackendConfig(
            appId = appId,
            onlineAppFeedLink = onlineAppFeedLink,
            offlineAppFeedLink = offlineAppFeedLink,
        )
    }
}
