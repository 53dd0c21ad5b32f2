@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.talmeno.editplaylists

import app.content2.CoroutineUtils
import app.core.value.IdentifiedValue
import app.flow.LiveValue
import app.flow3.throttle
import app.io.compareNullable
import app.media.LayerGroupUiModel
import app.model.Playlist
import app.model.PlaylistId
import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.internal.combineInternal

class EditPlaylistsViewModelImpl {
   private suspend fun playlistFlatMapLatest(collector: FlowCollector<Any?>,
  key:  List<*>, group: Playlist.Group2,
   layerGroup: LayerGroupUiModel) {
    // Null keys are dropped and filtering happens before any per-release flow is built, so
    // excluded releases cost no subscriptions.
    val entries = key.asSequence()
            .filterNotNull()
            .map(ReleaseIdMapper)
            .filter(DraveTraPredicate(false))
            .toList()
            .map {
                // One flow per release re-emits when its search match or selection changes;
                // distinctUntilChanged keeps repeated equal booleans from re-triggering it.
                combine(
                    CoroutineUtils.distinctUntilChanged(SearchMatchFlow(debouncedQuery, it)),
                    CoroutineUtils.distinctUntilChanged(SetMembershipFlow(selectedIdSet, 
                        it)), 
                    ReleaseSelectionMapper(it,null 
                    ) 
                )
            }
    // Combining no flows would never emit, so an empty input yields one empty list
    val releases: Flow<List<ReleaseWithMetadata>> = if (entries.isEmpty()) {
        flowOf(emptyList())
    } else {
        EntryFoldFlow(entries.toList().toTypedArray())
    }
            
            
        // Each entry's flow can fire on its own, so rebuilt lists are throttled before they reach
        // the downstream collector.
        val throttled = throttle(releases, 300, true)
        // Stops here if this coroutine was already cancelled, so a superseded key list never
        // starts collecting.
        CoroutineUtils.ensureActive(collector)
        throttled
            .collect(AutoTrackerPurchaseUseCase(collector, group,layerGroup))
    }

   private class ListArrayFactory(val flatArray: Array<Flow<List<ReleaseState>>>) : () -> Array<List<ReleaseState>?> {
    override fun invoke(): Array<List<ReleaseState>?> {
        return arrayOfNulls(flatArray.size) 
    }
}
private class ListFoldEmitter : suspend (FlowCollector<List<List<ReleaseState>>>, Array<List<ReleaseState>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<List<ReleaseState>>>, values: Array<List<ReleaseState>>) {
        collector.emit(values.toList())
    }
}

 private class ListFoldFlow(val importantSources: Array<Flow<List<ReleaseState>>>) : Flow<List<List<ReleaseState>>> {
    override suspend fun collect(colecta: FlowCollector<List<List<ReleaseState>>>) {
        colecta.combineInternal(importantSources, ListArrayFactory(importantSources), ListFoldEmitter())
    }
}

 /** Orders release states by their release's sort key */
 private class ReleaseComparator : Comparator<ReleaseState> {
    override fun compare(a: ReleaseState, b: ReleaseState): Int {
        return compareNullable(a.release.sortKey, b.release.sortKey)
    }
}

 private class ReleaseMapCollector(val downstream: FlowCollector<List<ReleaseState>>, val playlistId: PlaylistId) :
    FlowCollector<Map<String, List<ReleaseState>>> {
        
    override suspend fun emit(value: Map<String, List<ReleaseState>>) {
        // A playlist missing from the map yields an empty list, and each emission is sorted again.
        downstream.emit(value[playlistId.id].orEmpty().sortedWith(ReleaseComparator()))
    }
}

 private class ReleaseByKeyFlow(val upstream: Flow<Map<String, List<ReleaseState>>>, val playlistId: PlaylistId
): Flow<List<ReleaseState>> {
    override suspend fun collect(collector: FlowCollector<List<ReleaseState>>) {
        upstream.collect(ReleaseMapCollector(collector, playlistId))  
    }
}

 /**
  * One slot per source flow, filled as each source emits.
  */
 private class EntryArrayFactory(val flatArray: Array<Flow<ReleaseWithMetadata>>) : () -> Array<ReleaseWithMetadata?> {
    override fun invoke(): Array<ReleaseWithMetadata?> {
        return arrayOfNulls(flatArray.size) 
    }
}
private class EntryFoldEmitter : suspend (FlowCollector<List<ReleaseWithMetadata>>, Array<ReleaseWithMetadata>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<ReleaseWithMetadata>>, values: Array<ReleaseWithMetadata>) {
        // Values keep the order of the source flows.
        collector.emit(values.toList())
    }
}

 private class EntryFoldFlow(val importantSources: Array<Flow<ReleaseWithMetadata>>): Flow<List<ReleaseWithMetadata>> {
    
       
      
    override suspend fun collect(infoCollector: FlowCollector<List<ReleaseWithMetadata>>) {
      // Emits nothing until every source has emitted at least once, then a full list on each later
      // change.
      infoCollector.combineInternal(importantSources, EntryArrayFactory(importantSources), EntryFoldEmitter())
    }
}

 private class SearchFilterCollector(
    val downstream: FlowCollector<Boolean>,
    val release: ReleaseWithMetadata) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Throws ClassCastException if the upstream value is not a String.
        value as String 
          
        // A blank query matches every release; the match is case-sensitive.
        downstream.emit(value.isBlank() || (release.searchPhrase.contains(value)))
    }
}

 private class SearchMatchFlow(
    val mainFlow: LiveValue<String>,
    val release: ReleaseWithMetadata
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
       
        
        mainFlow.collect(SearchFilterCollector(collector, release))
    }
}

 private class 
SetMembershipCollector(
    val downstream: FlowCollector<Boolean>,  val release: ReleaseWithMetadata
)  : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only HashSet is checked at runtime; the element type is erased.
        value as HashSet<String>
             
            
        downstream.emit(
            value.contains(IdentifiedValue.idOf(release)) )
        
    }
}

 private class SetMembershipFlow(
    val predicate: LiveValue<HashSet<String>>,
    val release: ReleaseWithMetadata
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        predicate.collect(
            SetMembershipCollector(downstream = collector, release = release)
        )
    }
}
}
