package app.video.state

import id.g_2

interface SuspendMediaLoader<Media> {
    /**
     * Suspending, so callers must run inside a coroutine or another suspend function.
     */
    suspend fun load(mediaFlow: g_2<Media>)
}
