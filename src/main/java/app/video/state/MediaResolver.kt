package app.video.state

import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow

interface MediaResolver<Media> {
    /**
     * Combines the live media state with the loader into one returned value.
     */
    fun resolve(mediaState: LiveValue<Media>, loader: Flow<Media>): Flow<Media>
}
