package app.video.state

import app.flow.LiveValue
import id.g_2

interface MediaResolver<Media> {
    /**
     * Combines the live media state with the loader into one returned value.
     */
    fun resolve(mediaState: LiveValue<Media>, loader: g_2<Media>): g_2<Media>
}
