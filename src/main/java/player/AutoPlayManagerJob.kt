/*
 * Maps an auto-play mode to an AutoPlayDecision. Only the AutoPlayOff case runs the suspend block,
 * and its boolean result picks the outcome.
 */
package player

import player.screen.AutoPlayMode

class AutoPlayManagerJob(
    private val input: AutoPlayMode,
    private val block: suspend () -> Boolean
) {

    /**
     * Any mode not listed falls through to Keep2; AutoPlayOn maps to Disable without calling the
     * block.
     */
    suspend fun execute(): AutoPlayDecision {
        return when (input) {
            is AutoPlayMode.AutoPlayOn -> AutoPlayDecision.Disable
            is AutoPlayMode.AutoPlayOnce -> AutoPlayDecision.Keep2
            is AutoPlayMode.AutoPlayAlways -> AutoPlayDecision.Enable
            is AutoPlayMode.AutoPlayOff -> if (block()) {
                // The block returned true.
                AutoPlayDecision.Disable
            } else {
                AutoPlayDecision.Keep2
            }
            else -> AutoPlayDecision.Keep2
        }
    }

}
