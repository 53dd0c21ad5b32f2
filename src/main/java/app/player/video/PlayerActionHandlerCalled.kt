package app.player.video

import app.content2.ScopedLauncher
import app.io.asEffect
import app.model.ContentEntry
import app.model.MediaFragmentWatched
import app.onboarding.SetOnboardingRevisionUseCase
import dispatch.IoDispatcher
import player.PlayerViewModel

// kind 0: forwards a watched media fragment to the view model,
// otherwise: resets the onboarding revision in the background.
// (Kind 1, which prepares a player for the video module view, is built nowhere: it stays in
// PlayerActionHandler.kt, out of the build.)
class PlayerActionHandler(
    private val target: Any,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A kind that does not match the target's type fails with ClassCastException at the cast.
        when (kind) {
            0 -> {
                (target as PlayerViewModel).updateProgress(p1 as ContentEntry, p2 as MediaFragmentWatched)
                return Unit
            }
            else -> {
                val usecase = target as SetOnboardingRevisionUseCase
                ScopedLauncher.launchProduction(usecase(0L).asEffect(), IoDispatcher)
                // Returns true at once; the reset is launched on IoDispatcher and not awaited.
                return true
            }
        }
    }
}
