/*
 * Exposes a bookmark button's enabled state, its button and its click. Enabled is true only while
 * both the user sink and existsFlow are true, and the button is null whenever existsFlow is false.
 * Clicks go to ToggleBookmarkMode, which shares the same user sink.
 */
package app.navigation

import app.button.ToggleBookmarkMode
import app.model.Button
import app.viewmodel.FlowProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

class BookmarkButtonComponentImpl(
    scope: FlowProvider,
    isBookmarkModeEnabledByUserSink: MutableStateFlow<Boolean>,
    buttonFlow: Flow<Button>,
    existsFlow: Flow<Boolean>,
    playSoundEffect: suspend () -> ((Boolean) -> Unit)?,
) : BookmarkButtonComponent {
    private val bookmarkModeByUserSink: MutableStateFlow<Boolean> = isBookmarkModeEnabledByUserSink
    private val toggleBookmarkMode = ToggleBookmarkMode(
        bookmarkModeByUserSink = isBookmarkModeEnabledByUserSink,
        callback = scope.async { PlaySoundEffectDeferred2(playSoundEffect).run() },
        scope = scope,
    )

    private val isBookmarkModeEnabledFlow = combine(isBookmarkModeEnabledByUserSink, existsFlow) { userEnabled, modeEnabled ->
        BookmarkModeEnabledCombiner()(userEnabled, modeEnabled)
    }

    private val bookmarkModeButtonFlow = combine(buttonFlow, existsFlow) { bookmark, isEnabled ->
        BookmarkModeButtonMapper()(bookmark, isEnabled)
    }

    override fun enabledFlow(): Flow<Boolean> {
        return isBookmarkModeEnabledFlow
    }

    override fun onClick() {
        toggleBookmarkMode()
    }

    override fun buttonFlow(): Flow<Button?> {
        return bookmarkModeButtonFlow
    }
}
