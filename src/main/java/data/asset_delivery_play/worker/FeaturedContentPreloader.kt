/*
 * Launching convert runs FeaturedContentLaunchCoroutine against this instance, which exposes the
 * preloader helper and the sources it uses. PreloaderHelper remembers queued release ids and
 * forwards at most three distinct packs to the preloader's actor. Ids are never removed, so after
 * three are queued canPreload stays false and later queue calls send nothing.
 */
package data.asset_delivery_play.worker

import app.model.ReleaseState
import callback2.Converter
import data.asset_delivery_play.AssetPackSource
import domain.usecase.media.ReleaseStateListFlowUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FeaturedContentPreloader(
    private val preloader: ContentPreloader,
    val tordaRixIndex: AssetPackSource,
    val releaseStateListFlowUseCase: ReleaseStateListFlowUseCase
) : Converter {

    inner class PreloaderHelper {
        /**
         * Guards queuedIds so the size check and the add happen together across coroutines.
         */
        private val mutex = Mutex()
        private val queuedIds = mutableSetOf<String>()

        // At most three packs are queued for preloading
        suspend fun canPreload() = mutex.withLock {
            queuedIds.size < 3
        }

        suspend fun queue(packs: List<ReleaseState>) {
            mutex.withLock {
                packs.forEach {
                    // The cap is checked for each pack, so a list of five new packs sends only the
                    // first three, and a repeated id is skipped.
                    if (queuedIds.size < 3
                        && !queuedIds.contains(it.release.id)
                    ) {
                        queuedIds.add(it.release.id)
                        // trySend does not suspend, and its result is not checked; the id is
                        // recorded before the send either way.
                        preloader.actor.trySend(it)
                    }
                }
            }
        }
    }

    val helper = PreloaderHelper()

    override fun convert(scope: CoroutineScope) = scope.launch {
        FeaturedContentLaunchCoroutine(this@FeaturedContentPreloader).run(this)
    }
}
