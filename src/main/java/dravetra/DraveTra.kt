package dravetra

import app.model.ContentEntry

interface DraveTra {
    fun isPlayableMedia(release: ContentEntry): Boolean

    fun isWithinVersionRange(release: ContentEntry): Boolean

    /**
     * Must complete before isWithinVersionRange, which DefaultDraveTra rejects otherwise.
     */
    suspend fun init()
}
