/*
 * Builds a controller mixin; a null resume-dialog flag falls back to the state's isEnded.
 */
package player

private suspend fun PlayerControlState.mixinFlow(withResumeDialog: Boolean?) =
    PlayerViewModelImpl.ControllerMixin(this, withResumeDialog ?: isEnded)
