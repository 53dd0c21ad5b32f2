package bookmark.usecase

import app.permission.PermissionManager
import kotlin.coroutines.EmptyCoroutineContext
import domain.music.EffectPlayerApi
import domain.repository.CacheStore as BookmarkRepository
import domain.repository.FlowProvider as LinkRepository

class BookmarkAddUseCase(
    internal val effectPlayerApi: EffectPlayerApi,
    internal val linkRepository: LinkRepository,
    val bookmarkRepository: BookmarkRepository,
    internal val permissionManager: PermissionManager,
) : (String, Boolean) -> suspend () -> Unit {
    /**
     * Invoking this use case will add the release to the user's bookmark list.
     *
     * If [isTablet] is set, the link from the link repository is passed to the
     * effect player afterwards. The notification permission is requested if it
     * is still missing.
     */
    override operator fun invoke(
        releaseId: String,
        isTablet: Boolean
    ): suspend () -> Unit {
        // putEntry is called now, but its effect runs only when the returned function is invoked.
        // Order: add, then the link step, then the permission check. EmptyCoroutineContext keeps
        // the caller's context for the permission step.
        return BookmarkAddEffectTap(
            upstream = BookmarkAddFlatTap(
                upstream = bookmarkRepository.putEntry(
                    key = releaseId
                ),
                refreshCache = isTablet,
                useCase = this
            ),
            context = EmptyCoroutineContext,
            useCase = this
        )
    }
}
