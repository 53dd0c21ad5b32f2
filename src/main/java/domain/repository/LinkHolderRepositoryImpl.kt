/*
 * Holds base links and asset patches as two sets of resolved links in state flows, plus a loaded
 * flag. all merges the two sets live, while get merges them once. The setters return suspend
 * lambdas, so nothing changes until the caller runs them. getCurrentRelease, getFallbackRelease
 * and getNextRelease hand out the mutable flows themselves, so writes through them bypass the
 * setters.
 */
package domain.repository

import app.content2.awaitFirst
import app.settings.DefaultTrueFlowProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import link.ResolvedLink

/**
 * Holds resolved links and asset patches separately; patches count only while the flag from
 * garneLinEnabledFlowUseCase is true.
 */
class LinkHolderRepositoryImpl(
    private val garneLinEnabledFlowUseCase: DefaultTrueFlowProvider
) : ReleaseRepository {

    private val linksState = MutableStateFlow<Set<ResolvedLink>>(
        value = emptySet()
    )

    private val assetPatchesState = MutableStateFlow<Set<ResolvedLink>>(
        value = emptySet()
    )

    /**
     * Built once at construction, so garneLinEnabledFlowUseCase() is invoked here for all, and
     * get() invokes it again on each call.
     */
    private val combinedLinks = CombinedLinksFlow(
        flows = arrayOf(
            linksState,
            combine(
                assetPatchesState,
                garneLinEnabledFlowUseCase(),
                transform = { assetPatches, garneLinEnabled ->
                    if (garneLinEnabled) {
                        assetPatches
                    } else {
                        emptySet()
                    }
                }
            )
        )
    )

    private val loadedState = MutableStateFlow(
        value = false
    )

    override fun setLoaded(): suspend () -> Unit = {
        loadedState.value = true
    }

    override fun setAssetPatches(patches: Set<ResolvedLink>): suspend () -> Unit = {
        assetPatchesState.value = patches
    }

    override fun getCurrentRelease(): MutableStateFlow<Set<ResolvedLink>> = linksState

    override fun getNextRelease(): MutableStateFlow<Boolean> = loadedState

    override fun getFallbackRelease(): MutableStateFlow<Set<ResolvedLink>> = assetPatchesState

    /**
     * Reads each flow's current value once through awaitFirst, so unlike all this returns one
     * snapshot that does not update later.
     */
    override fun get(): suspend () -> Set<ResolvedLink> = {
        linksState.awaitFirst().let { links ->
            // asset patches are only added while the feature is enabled
            links + if (garneLinEnabledFlowUseCase().awaitFirst()) {
                assetPatchesState.awaitFirst()
            } else {
                emptySet()
            }
        }
    }

    class CombinedLinksFlow(
        private val flows: Array<Flow<Set<ResolvedLink>>>
    ) : Flow<Set<ResolvedLink>> {

        override suspend fun collect(collector: FlowCollector<Set<ResolvedLink>>) {
            // combine waits until every source flow has emitted once, then re-emits on any change;
            // toSet collapses duplicates across sources, so {a,b} and {b,c} give {a,b,c}.
            combine(
                *flows,
                transform = { flows: Array<Set<ResolvedLink>> ->
                    val links = mutableListOf<ResolvedLink>()
                    flows.forEach {
                        links.addAll(it)
                    }
                    links.toSet()
                }
            ).collect(collector)
        }
    }

    override val all: CombinedLinksFlow
        get() = combinedLinks
}
