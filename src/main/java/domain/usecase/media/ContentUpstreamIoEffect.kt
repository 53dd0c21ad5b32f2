/*
 * Builds a Content on the given coroutine context by fetching the upstream config for the outcome
 * and an optional mirror config, picking a language, loading the content and then rewriting one of
 * its integers with ContentOpticsModifier. The outer class only switches context, and the inner
 * class runs the steps in order because both the language lookup and the load need the upstream
 * result.
 */
package domain.usecase.media

import app.io.asEffect
import app.io.flatMap
import app.io.mapSuspend
import app.model.Content
import app.model.ContentConfig
import app.model.ContentConfigLanguage
import app.model.LanguageCode
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class ContentUpstreamIoEffect(
    private val context: CoroutineContext,
    private val useCase: ContentConfigFlowFactory,
    private val request: ContentConfig.Outcome,
    private val mirror: ContentConfigLanguage?,
    private val filter: LanguageCode,
) {
    suspend operator fun invoke() =
        withContext(context) { ContentUpstreamFetch(useCase, request, mirror, filter).invoke(this) }

    private class ContentUpstreamFetch(
        private val useCase: ContentConfigFlowFactory,
        private val request: ContentConfig.Outcome,
        private val mirror: ContentConfigLanguage?,
        private val filter: LanguageCode,
    ) {

        suspend operator fun invoke(scope: CoroutineScope): Content {
            val upstream = useCase.contentConfigUseCase(request).invoke()
            // A failure anywhere in this chain gives null instead of an exception, so the load
            // still goes ahead without a mirror config.
            val mirrorConfig = useCase.contentConfigRepository
                .priceFlow(useCase.linkRepository.mirrorConfigLink())
                .flatMap(MirrorConfigToFlows(useCase))
                .asEffect()
                .invoke()
                .getOrNull()

            // A language passed in by the caller wins over the resolved one.
            val resolvedMirror =
                mirror
                ?: useCase.contentConfigLanguageUseCase(upstream, request, filter).let {
                    it.invoke()
                }

            // The flag tells the repository whether the outcome was a Success, and the loaded
            // result is then mapped so that the lensed field ends as 2 for a Success and 1 for a
            // Failure.
            return useCase.contentRepository
                .load(
                    upstream,
                    resolvedMirror,
                    mirrorConfig,
                    request is ContentConfig.Outcome.Success,
                )
                .mapSuspend(ContentOpticsModifier(request)::invoke)
                .invoke()
        }
    }
}
