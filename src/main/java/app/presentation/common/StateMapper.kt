package app.presentation.common

import app.background.Background
import app.model.Colour

object StateMapper {

    fun mapState(state: Background): Background = when (state) {
        is Background.Video -> Background.Image(
            backgroundColor = state.backgroundColor,
            imageLink = state.videoLink,
        )
        is Background.VideoStateMachine -> {
            // first() throws if startStates is empty; the video link of the first start state
            // becomes the image link.
            val first = state.startStates.first()
            Background.Image(
                backgroundColor = Colour.Companion.BLACK,
                imageLink = first.videoLink,
            )
        }
        else -> state
    }
}
