package domain.repository

import app.model.ReleaseState
import id.ReleaseStream

interface ReleaseRepository {
    val releaseConfig: ReleaseConfig
    /**
     * The ids come as a set, so any duplicates collapse before lookup.
     */
    fun getReleasesByIds(ids: Set<ReleaseState>): SetAssetPatchesEffect
    val currentRelease: ReleaseStream
    val nextRelease: ReleaseStream
    val fallbackRelease: ReleaseStream
    fun get(): Config
    fun getAll(): ReleaseLists.CombinedLinksFlow
}
