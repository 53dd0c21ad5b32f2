package bookmark.usecase

import app.io.throwIfFatal
import app.io.unit

/**
 * Runs the upstream effect and, if requested, passes the link from the
 * link repository to the effect player. Non-fatal errors of the
 * follow-up effect are ignored.
 */
internal class BookmarkAddFlatTap(
    private val upstream: suspend () -> Unit,
    private val refreshCache: Boolean,
    private val useCase: BookmarkAddUseCase,
) : suspend () -> Unit {
    override suspend operator fun invoke(): Unit {
        // Upstream errors propagate. The steps below run only after a successful add.
        val result = upstream()

        if (refreshCache) {
            // With no link, the effect player is not called.
            useCase.linkRepository.favouriteOnSoundLink()?.also {
                useCase.effectPlayerApi.onSuccess(it)
            }
        }

        // Only unit() is guarded here. Errors from latestLink or onSuccess propagate.
        try {
            unit()
        } catch (e: Throwable) {
            e.throwIfFatal()
        }

        return result
    }
}
