package bookmark.usecase

import app.io.throwIfFatal
import app.io.unit

/**
 * Runs the upstream effect and, if requested, passes the link from the
 * link repository to the effect player. Non-fatal errors of the
 * follow-up effect are ignored.
 */
internal class BookmarkRemoveFlatTap(
    private val upstream: suspend () -> Unit,
    private val refreshCache: Boolean,
    private val useCase: BookmarkRemoveUseCase
): suspend () -> Unit {
    override suspend operator fun invoke(): Unit {
        // Upstream errors propagate. The link step runs only after a successful removal.
        val result = upstream()

        if (refreshCache) {
            // Uses currentLink, where the add path uses latestLink. A null link skips the effect
            // player.
            useCase.linkRepository.favouriteOffSoundLink()?.also {
                useCase.effectPlayerApi.onSuccess(it)
            }
        }

        // Only unit() is guarded. Errors from currentLink or onSuccess propagate.
        try {
            unit()
        } catch (e: Throwable) {
            e.throwIfFatal()
        }

        return result
    }
}
