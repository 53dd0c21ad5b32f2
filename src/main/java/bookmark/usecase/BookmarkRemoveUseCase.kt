package bookmark.usecase

import domain.music.EffectPlayerApi
import domain.repository.CacheStore as BookmarkRepository
import domain.repository.FlowProvider as LinkRepository

class BookmarkRemoveUseCase(
    internal val effectPlayerApi: EffectPlayerApi,
    internal val linkRepository: LinkRepository,
    internal val bookmarkRepository: BookmarkRepository
) : (String, Boolean) -> suspend () -> Unit {
    /**
     * Invoking this use case will remove the release from the user's bookmark list.
     *
     * If [isTablet] is set, the link from the link repository is passed to the
     * effect player afterwards.
     */
    override operator fun invoke(
        releaseId: String,
        isTablet: Boolean
    ): suspend () -> Unit {
        // getEntry is called now, and its effect runs when the returned function is invoked.
        // Unlike the add path, there is no permission step.
        return BookmarkRemoveFlatTap(
            upstream = bookmarkRepository.getEntry(key = releaseId),
            refreshCache = isTablet,
            useCase = this
        )
    }
}
