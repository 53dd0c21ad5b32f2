package app.content

import data.resources.repository.AssetsRepositoryImpl
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import link.Link

/**
 * Runs the factory lookup on the given context; its exceptions reach the caller.
 */
private suspend fun load_screen(context: CoroutineContext, link: Link, repository: AssetsRepositoryImpl) =
    withContext(context) { load_screen_factory(link, repository) }

/**
 * The effect that [AssetsRepositoryImpl.createLinkFlow] hands out: when invoked it loads the screen
 * of [link] on [context]; a failure of the lookup comes back as Left. The first argument is the
 * continuation slot of the lambda class (a fresh effect gets null).
 */
class LoadScreenIoEffect(
    private val continuation: kotlin.coroutines.Continuation<*>?,
    private val context: CoroutineContext,
    private val link: Link,
    private val repository: AssetsRepositoryImpl,
) : suspend () -> arrow.core.Either<Throwable, app.model.LinkHolder> {
    override suspend fun invoke(): arrow.core.Either<Throwable, app.model.LinkHolder> =
        arrow.core.Either.catch { load_screen(context, link, repository) }
}
