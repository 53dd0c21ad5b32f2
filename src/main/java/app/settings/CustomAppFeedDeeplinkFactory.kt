/*
 * Handles deeplinks by passing each url to an executor built by the base factory. When that
 * executor runs its command with a url and an app id, the url is rendered as a template with appId
 * bound, and the rendered string is stored as the custom app feed link.
 */
package app.settings

import app.io.flatMap
import app.io.ioEffect
import app.template.TemplateEngine
import deeplink.BackendConfigDeeplinkUseCase
import deeplink.DeeplinkUseCase
import deeplink.TryHandleMapper
import templating.render

class CustomAppFeedDeeplinkFactory internal constructor(
    private val templateEngine: TemplateEngine,
    baseDeeplinkCommandExecutorFactory: BackendConfigDeeplinkUseCase.BaseDeeplinkCommandExecutorFactory,
    setCustomAppFeedUrlUseCase: SetCustomAppFeedLinkFromUrlUseCase
) : DeeplinkUseCase {
    private val deeplinkCommandExecutor : DeeplinkUseCase = baseDeeplinkCommandExecutorFactory { url, appId ->
        ioEffect { templateEngine.render(url, "appId" to appId) }.flatMap { setCustomAppFeedUrlUseCase(it) }
    }

    override fun tryHandle(url: String): TryHandleMapper? = deeplinkCommandExecutor.tryHandle(url)
}
