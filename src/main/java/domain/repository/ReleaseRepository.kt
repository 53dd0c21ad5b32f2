package domain.repository

import kotlinx.coroutines.flow.Flow
import link.ResolvedLink

/**
 * The resolved links of the loaded releases and the asset patches (LinkHolderRepositoryImpl; its
 * callers also name it LinkHolderRepository). Members as the implementation writes them.
 */
interface ReleaseRepository {
    fun setLoaded(): suspend () -> Unit
    /**
     * The patches come as a set, so any duplicates collapse.
     */
    fun setAssetPatches(patches: Set<ResolvedLink>): suspend () -> Unit
    fun getCurrentRelease(): Flow<Set<ResolvedLink>>
    fun getNextRelease(): Flow<Boolean>
    fun getFallbackRelease(): Flow<Set<ResolvedLink>>
    fun get(): suspend () -> Set<ResolvedLink>
    val all: Flow<Set<ResolvedLink>>
}

/** The name KeepScreenOnCombinedFlow and the garne-lin list give ReleaseRepository. */
typealias LinkHolderRepository = ReleaseRepository
