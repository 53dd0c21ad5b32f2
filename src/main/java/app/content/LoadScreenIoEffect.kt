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
