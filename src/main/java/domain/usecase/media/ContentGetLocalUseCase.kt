package domain.usecase.media

import app.io.mapSuspend
import app.model.Content
import domain.repository.SubscriptionFlowFactory
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Provides the local content, updated by [ContentOpticsUpdate] and wrapped in
 * [EffectTapContent] and [HandleErrorTap].
 *
 * @param contentRepository source of the content.
 */
class ContentGetLocalUseCase(private val contentRepository: SubscriptionFlowFactory) : () -> (suspend () -> Content) {
  override fun invoke(): suspend () -> Content {
    val effect = contentRepository.loadAll().mapSuspend(ContentOpticsUpdate())
    // HandleErrorTap is the outer wrapper, so a failure of the effect is passed to throwIfFatal
    // and then rethrown.
    return HandleErrorTap(EffectTapContent(EmptyCoroutineContext, effect))
  }
}
