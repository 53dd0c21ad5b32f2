package app.album

import androidx.recyclerview.widget.LinearLayoutManager
import app.album2.AlbumScreenState
import app.album.flow.Highlighter
import app.animation2.isNotTrue
import app.databinding.AlbumBinding
import app.ui3.ViewActionRunnable
import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Ref
import presentation.feature.album.background.BackgroundLayoutManager

/**
 * Waits for the foregrounds and, when they report true, for the backgrounds.
 * Then lets the album's scroll intent align the pagers unless they were already
 * aligned, and posts the default action when no intent was handled.
 */
internal suspend fun alignAlbum(
    hasForegrounds: Deferred<Boolean>,
    hasBackgrounds: Deferred<Boolean>,
    binding: AlbumBinding,
    album: AlbumScreenState,
    cardHost: CardHost,
    laidOutFlag: Ref.BooleanRef,
    state: HorizontalAlignment,
    foregroundLayoutManager: LinearLayoutManager,
    backgroundLayoutManager: BackgroundLayoutManager,
    highlighter: Highlighter,
) {
    // Backgrounds are awaited only when foregrounds report true; their result is ignored.
    if (hasForegrounds.await()) {
        hasBackgrounds.await()
    }

    // Queue the host's action on the background pager.
    binding.backgroundPager.post(ViewActionRunnable(cardHost, 11))

    // Offered only while laidOutFlag is unset; AlignItemsAction sets it, so the intent is consumed
    // once.
    val scrollIntent = album.scrollIntent.takeIf { !laidOutFlag.element }
    val intentHandled = scrollIntent?.consumeWith(
        AlignItemsAction(
            laidOutFlag, binding, state,
            foregroundLayoutManager, album, backgroundLayoutManager, highlighter,
        )
    )

    // Without a handled scroll intent, post the default action to the foreground pager.
    if (intentHandled.isNotTrue()) {
        // intentHandled is null when no intent exists or the flag was already set.
        binding.foregroundPager.post(FragmentRunnable(9, state, binding))
    }
}
