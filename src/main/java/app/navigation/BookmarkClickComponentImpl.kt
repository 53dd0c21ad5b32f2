package app.navigation

import app.content2.ScopedLauncher.Companion.launchProduction
import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.ReleaseState
import app.presentation.common.NavigationIntent
import app.util3.pairWith
import app.viewmodel.CoreViewModel.FlowProvider
import arrow.optics.Lens
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.runningReduce
import java.util.concurrent.ConcurrentHashMap

class BookmarkClickComponentImpl(
    private val scope: FlowProvider,
    private val bookmarkAddUseCase: BookmarkAddUseCase,
    private val bookmarkRemoveUseCase: BookmarkRemoveUseCase,
    private val isBookmarkModeEnabledFlow: MutableStateFlow<Boolean>,
) {
    /**
     * -1 marks a release as not bookmarked; 0 marks one bookmarked by a local toggle.
     */
    data class LocalReleaseState(val bookmarkIndex: Int = -1)

    /**
     * Local overrides keyed by release id; starts as the shared empty map.
     */
    private val localReleaseStates = LiveValue<Map<String, LocalReleaseState>>(emptyMap())

    /**
     * Handle the bookmark gesture for the given [releaseState].
     *
     * If bookmark-mode is enabled, toggles add/remove, updates local
     * state, and returns the corresponding [NavigationIntent.ReleaseAction].
     * If bookmark-mode is disabled, returns [NavigationIntent.Dismiss].
     */
    fun onRelease(releaseState: ReleaseState): NavigationIntent {
        /**
         * A missing value counts as disabled, so the gesture only dismisses.
         */
        val bookmarkModeEnabled = isBookmarkModeEnabledFlow.value
        if (!bookmarkModeEnabled) {
            return NavigationIntent.Dismiss
        }

        val hasBookmark = releaseState.hasBookmark()
        /**
         * The direction comes from the state before the toggle: bookmarked releases are removed,
         * others added.
         */
        val useCase = if (hasBookmark) bookmarkRemoveUseCase else bookmarkAddUseCase
        launchProduction(
            useCase(releaseState.release.id, true),
            scope,
        )

        // The stored map is reused unless it is still the initial empty map.
        val current = localReleaseStates.value
        val releaseStates = (if (current === emptyMap<String, LocalReleaseState>()) null else current) as? ConcurrentHashMap<String, LocalReleaseState>
            ?: ConcurrentHashMap()
        /**
         * The entry records the state after the toggle, so an add stores 0 and a remove stores -1.
         */
        releaseStates.put(
            releaseState.release.id,
            when (hasBookmark) {
                false -> LocalReleaseState(
                    bookmarkIndex = 0,
                )

                true -> LocalReleaseState(
                    bookmarkIndex = -1,
                )
            },
        )
        localReleaseStates.value = releaseStates

        /**
         * The intent uses the same hasBookmark value as the use case, so the two always agree.
         */
        return when (hasBookmark) {
            false -> NavigationIntent.ReleaseAction.BookmarkAdd(release = releaseState)
            true -> NavigationIntent.ReleaseAction.BookmarkRemove(release = releaseState)
        }
    }

    /**
     * Decorate [delegate] with bookmark-aware local-state injection.
     *
     * While bookmark mode is enabled the previously emitted list is kept and
     * filtered through [lens]; the result is combined with [localReleaseStates].
     */
    fun injectLocalStateInto(
        delegate: Flow<List<ReleaseState>>,
        lens: Lens<ReleaseState, ReleaseState>,
    ): Flow<List<ReleaseState>> {
        // The mode flag is paired with each list, reduced, filtered, then overlaid with the local
        // states per release.
        return delegate
            .pairWith(isBookmarkModeEnabledFlow)
            .runningReduce { accumulator, value -> InjectLocalStateFunction()(accumulator, value) }
            .let { BookmarkClickFlow(it, lens) }
            .combine(localReleaseStates) { releaseStates, localStates ->
                ApplyLocalStateFunction(lens)(releaseStates, localStates)
            }
            .toSharedFlow(false)
    }
}
