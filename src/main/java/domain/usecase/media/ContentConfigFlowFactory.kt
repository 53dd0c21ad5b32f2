/*
 * Turns a language preference, a config outcome and an optional config language into a deferred
 * Content loader. The factory passes itself into ContentUpstreamIoEffect, so the repositories and
 * use cases held in its constructor are what that effect reaches. MirrorConfigToFlows likewise
 * uses the fileRepository held here.
 */
package domain.usecase.media

import app.analytics.MirrorStatusAnalyticsSender
import app.file.repository.FileRepository
import app.model.Content
import app.model.ContentConfig
import app.model.ContentConfigLanguage
import app.model.LanguageCode
import domain.repository.FlowProvider
import domain.repository.ProductFlows
import domain.repository.SubscriptionFlowFactory
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Implements Function3 so an instance can stand wherever a three-argument factory is expected.
 * Each invoke only builds and returns a new lambda, and no loading or IO happens until that lambda
 * is called.
 */
class ContentConfigFlowFactory(
    val contentRepository: SubscriptionFlowFactory,
    val linkRepository: FlowProvider,
    val fileRepository: FileRepository,
    val contentConfigRepository: ProductFlows,
    val contentConfigUseCase: ContentConfigSelector,
    val contentConfigLanguageUseCase: ContentConfigLanguageUseCase,
    val configGateway: MirrorStatusAnalyticsSender?,
) : Function3<
    LanguageCode,
    ContentConfig.Outcome,
    ContentConfigLanguage?,
    suspend () -> Content
> {
    // The result runs UpstreamErrorTap, which gives the loaded Content. Loading
    // (ContentUpstreamIoEffect) runs on Dispatchers.IO. Both taps receive the outcome, and the
    // effect tap also receives the preferred language.
    override fun invoke(
        preferredLanguage: LanguageCode,
        contentConfigType: ContentConfig.Outcome,
        p3: ContentConfigLanguage?,
    ): suspend () -> Content = {
        UpstreamErrorTap(
            errorTap = contentConfigType,
            block = UpstreamEffectTap(
                    ContentUpstreamIoEffect(
                        Dispatchers.IO,
                        this,
                        contentConfigType,
                        p3,
                        preferredLanguage,
                    )::invoke,
                EmptyCoroutineContext,
                wrapped = contentConfigType,
                preferredLanguage = preferredLanguage,
            ),
        )() as Content
    }
}
