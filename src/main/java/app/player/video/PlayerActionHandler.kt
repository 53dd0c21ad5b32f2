/*
 * Packs three unrelated two-argument callbacks into one class and picks the branch by kind on
 * every call. The target must have the type its kind expects, or the cast throws
 * ClassCastException.
 */
package app.player.video

import androidx.media3.exoplayer.ExoPlayer
import app.dispatcher.IoDispatcher
import app.effect.launchOn
import app.io.asEffect
import app.model.ContentEntry
import app.model.MediaFragmentWatched
import app.onboarding.SetOnboardingRevisionUseCase
import player.PlayerViewModel
import presentation.feature.player.module.video.PlayerVideoModuleView

// kind 0: forwards a watched media fragment to the view model,
// kind 1: prepares a newly created player for the view,
// otherwise: resets the onboarding revision in the background.
class PlayerActionHandler(
    private val target: Any,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                (target as PlayerViewModel).updateProgress(p1 as ContentEntry, p2 as MediaFragmentWatched)
                return Unit
            }
            1 -> {
                val v = target as PlayerVideoModuleView
                val player = p1 as ExoPlayer
                val media = p2 as ContentEntry

                v.loadMediaSource(player, media)
                // A restored position is passed to the player only after the media source is
                // loaded. It is then cleared, so a later player does not get it again.
                val restored = v.restoredState
                if (restored != null) {
                    player.o(restored.seekPosition)
                }
                v.restoredState = null
                return Unit
            }
            else -> {
                val usecase = target as SetOnboardingRevisionUseCase
                usecase.settingsRepository.setOnboardingRevision(0L).asEffect().launchOn(IoDispatcher)
                // Unlike the other branches, this one returns true rather than Unit. The settings
                // write is only launched on IoDispatcher here.
                return true
            }
        }
    }
}
