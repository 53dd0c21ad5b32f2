package app.state3

import app.background.Background.VideoStateMachine

class StateLookup {

    /**
     * Picks a random id from [VideoStateMachine.State.succeedingStates] and resolves it into the actual [VideoStateMachine.State].
     */
    fun nextOf(
        model: VideoStateMachine,
        currentState: VideoStateMachine.State
    ): VideoStateMachine.State? {
        // Null when there are no succeeding states; getValue throws if the picked id is missing
        // from model.states.
        return currentState
            .succeedingStates
            .randomOrNull()
            ?.let { subsequentId ->
                model.states.getValue(subsequentId)
            }
    }
}
