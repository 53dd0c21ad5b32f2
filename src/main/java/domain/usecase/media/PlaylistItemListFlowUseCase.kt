/*
 * Builds one shared flow that maps playlist ids to ordered item lists, from the release-state
 * flows and the current playlist. Preset definitions gather the release states whose playlistIds
 * name them, wrap each with a variable scope taken from the episode, and sort and trim them by the
 * definition's order and maxSize. User groups gather the states whose entry ids the config
 * repository lists for that group. Each side is a chain of small Flow classes: per-item flows are
 * combined into lists and then turned into maps. flatMapLatest restarts each chain whenever the
 * releases or the playlist emit, and invoke hands out the merged result.
 */
package domain.usecase.media

import app.flow3.toSharedFlow
import app.model.ContentEntry
import app.model.MappedList
import app.model.Playlist
import app.model.PlaylistId
import app.model.ReleaseState
import app.core.value.IdentifiedValue as Resolvable
import app.core.value.SortOrder
import app.variable.NamedVariableHolder
import app.variable.ResolvedProps
import app.variable.ValueComparator
import app.variable.VariableHolder
import app.variable.VariableScope
import domain.repository.ConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class PlaylistItemListFlowUseCase(
    private val playlistSettingsRepository: ConfigRepository,
    private val variableScope: VariableScope,
    playlistFlowUseCase: PlaylistFlowUseCase,
    releaseStateFlowUseCase: ReleaseStateFlowUseCase
) : () -> Any {
    // User playlists merged with preset playlists; a preset entry replaces a user entry with the same id.
    val sharedFlow =
        releaseStateFlowUseCase.releases.combine(playlistFlowUseCase.flow) { items, playlistOption ->
            val playlist = playlistOption.orNull()
                ?: return@combine flowOf(mapOf<PlaylistId, MappedList<Resolvable<String, ReleaseState>, ReleaseState>>())

            items.map {
                PresetPairFlow(it.second, this@PlaylistItemListFlowUseCase, playlist)
            }.run {
                // combine over zero flows never emits, so an empty release list becomes a single
                // empty list and the map stage below still emits an empty map.
                if (isEmpty())
                    flowOf(listOf<Triple<ReleaseState, HashSet<PlaylistId>, VariableScope>>())
                else
                    PresetCombineFlow(toTypedArray())
            }.let {
                PresetMapFlow(it, playlist)
            }
        }.flatMapLatest { it }.run {
            // This combine emits only after both the user-group map and the preset map have
            // emitted at least once, and again whenever either one changes.
            combine(
                releaseStateFlowUseCase.releases.combine(playlistFlowUseCase.flow) { items, playlistOption ->
                    val playlist = playlistOption.orNull()
                        ?: return@combine flowOf(mapOf<PlaylistId, MappedList<ReleaseState, ReleaseState>>())

                    // Only groups whose id passes the user-playlist check read item ids from the
                    // repository. A new id list from getGroupItems restarts that group's lookup.
                    playlist.groups.filter { group ->
                        PlaylistId.PlaylistIdChecks.isUserPlaylist(group.id)
                    }.map { group ->
                        VariantItemFlow(
                            playlistSettingsRepository.getGroupItems(group.id).flatMapLatest { ids ->
                                SelectedVariantFlatMap(ids, items)
                            },
                            group
                        )
                    }.run {
                        // Same zero-flow guard as on the preset side: with no user groups,
                        // downstream still receives an empty list.
                        if (isEmpty())
                            flowOf(listOf<Pair<PlaylistId, List<ReleaseState>>>())
                        else
                            UserSpecificCombineFlow(toTypedArray())
                    }.let {
                        GroupedFlow(it)
                    }
                }.flatMapLatest { it },
                this
            ) { items, presetFlow ->
                // A user group's items are release states, themselves identified values.
                (items as Map<PlaylistId, MappedList<Resolvable<String, ReleaseState>, ReleaseState>>) + presetFlow
            }
        }.flowOn(Dispatchers.Default).toSharedFlow(false)

    /**
     * Re-emits each state of one release as a triple: the state, the ids of the playlist
     * definitions it belongs to, and a variable scope built from that state. For example,
     * definitions a, b and c with playlistIds [b, z] give {b}.
     */
    class PresetPairFlow(
        private val flow: Flow<ReleaseState>,
        private val scope: PlaylistItemListFlowUseCase,
        private val playlist: Playlist
    ) : Flow<Triple<ReleaseState, HashSet<PlaylistId>, VariableScope>> {
        override suspend fun collect(collector: FlowCollector<Triple<ReleaseState, HashSet<PlaylistId>, VariableScope>>) {
            flow.collect { episode ->
                val episodeScope = scope.variableScope.fromEpisode(episode)
                collector.emit(
                    Triple(
                        episode,

                        playlist.definitions.mapNotNull { definition ->
                            definition.id.let {
                                if (episode.playlistIds.contains(it.string)) it else {
                                    null
                                }
                            }
                        }.toHashSet(), episodeScope
                    )
                )
            }
        }
    }

    /**
     * Emits the latest triple of every release as one list, once each source has emitted, and
     * again on any later change.
     */
    class PresetCombineFlow(private val flows: Array<out Flow<Triple<ReleaseState, HashSet<PlaylistId>, VariableScope>>>) :
        Flow<List<Triple<ReleaseState, HashSet<PlaylistId>, VariableScope>>> {

        override suspend fun collect(collector: FlowCollector<List<Triple<ReleaseState, HashSet<PlaylistId>, VariableScope>>>) {

            collector.emitAll(combine(*flows) { it.toList() })
        }
    }

    /**
     * Turns each list of triples into a map from definition id to that definition's non-removed
     * items, ordered by ItemOrderingLambda.
     */
    class PresetMapFlow(private val source: Flow<List<Triple<ReleaseState, HashSet<PlaylistId>, VariableScope>>>,
                        private val playlist: Playlist
    ) : Flow<HashMap<PlaylistId, MappedList<Resolvable<String, ReleaseState>, ReleaseState>>> {
        override suspend fun collect(collector: FlowCollector<HashMap<PlaylistId, MappedList<Resolvable<String, ReleaseState>, ReleaseState>>>) {
            // A definition with no matching items gets no key at all, rather than an empty list.
            source.collect { items ->
                playlist.definitions.mapNotNull { definition ->
                    items.mapNotNull { (item, localSet, scope) ->
                        if (!item.isRemoved && localSet.contains(
                                definition.id
                            )
                        ) {
                            // Items are wrapped as NamedVariableHolder; ItemOrderingLambda casts
                            // back to that type and relies on it.
                            NamedVariableHolder(
                                node = item,
                                variableScope = scope
                            ) as Resolvable<String, ReleaseState>
                        } else {
                            null
                        }
                    }.run {
                        if (isNotEmpty())
                            MappedList<Resolvable<String, ReleaseState>, ReleaseState>(
                                this,
                                definition.order.run {
                                    ItemOrderingLambda(this, definition.maxSize)
                                }
                            )
                        else null
                    }?.let { definition.id to it }
                }.toMap(HashMap())
                    .let { collector.emit(it) }
            }
        }

    }

    /**
     * Emits the current (group id, items) pair of every user group as one list; with the zero-flow
     * guard above it always has at least one source.
     */
    class UserSpecificCombineFlow(private val flows: Array<out Flow<Pair<PlaylistId, List<ReleaseState>>>>) :
        Flow<List<Pair<PlaylistId, List<ReleaseState>>>> {
        override suspend fun collect(collector: FlowCollector<List<Pair<PlaylistId, List<ReleaseState>>>>) {
            collector.emitAll(combine(*flows) { it.toList() })
        }
    }

    /**
     * Tags one user group's items with the group id and drops removed states on every emission.
     */
    class VariantItemFlow(private val source: Flow<List<ReleaseState>>, private val group: Playlist.Group) :
        Flow<Pair<PlaylistId, List<ReleaseState>>> {
        override suspend fun collect(collector: FlowCollector<Pair<PlaylistId, List<ReleaseState>>>) {
            source.collect {
                collector.emit(
                    PlaylistId(group.id) to it.filterNot(
                        ReleaseState::isRemoved
                    )
                )
            }
        }

    }

    /**
     * Emits the latest state of every selected release as one list, in the order the flows were
     * given.
     */
    class MergedItemsFlow(
        private val flows: Array<out Flow<ReleaseState>>
    ) : Flow<List<ReleaseState>> {
        override suspend fun collect(collector: FlowCollector<List<ReleaseState>>) {
            collector.emitAll(combine(*flows) { it.toList() })
        }
    }

    /**
     * Mapper for user groups, which keep their items exactly as selected, with no sorting or
     * trimming.
     */
    object IdentityListMapper : Function1<List<ReleaseState>, List<ReleaseState>> {
        override fun invoke(values: List<ReleaseState>): List<ReleaseState> {
            return values
        }
    }

    /**
     * Orders preset items by the definition's sort keys, then keeps at most selection of them.
     */
    class ItemOrderingLambda(
        private val items: List<SortOrder>,
        private val selection: Int?
    ) : Function1<List<Resolvable<String, ReleaseState>>, List<ReleaseState>> {
        override fun invoke(holders: List<Resolvable<String, ReleaseState>>): List<ReleaseState> {

            // With no sort keys, items keep the order of the release list.
            return if (items.isEmpty()) {
                holders.map { (it as NamedVariableHolder<*>).value as ReleaseState }
            } else {

                // The comparator starts from EmptyOrderingFlag and appends one ValueComparator per
                // key, so the first key decides and later keys only break ties. For example,
                // [title ASC, date DSC] sorts by title and puts newer dates first within equal
                // titles. sortedWith is stable, so items that tie on every key keep their input
                // order.
                holders.map { holder ->
                    ResolvedProps(holder as VariableHolder<*>, items.size)
                }.sortedWith(
                    items.mapIndexed { index, (path, order) ->
                        when (order) {
                            SortOrder.Direction.ASC -> ValueComparator(
                                index,
                                path
                            )
                            SortOrder.Direction.DSC -> ValueComparator(
                                index,
                                path
                            ).run {
                                reversed()
                            }
                        }
                    }.fold(EmptyOrderingFlag() as Comparator<ResolvedProps<out VariableHolder<*>>>) { a, b ->
                        a.thenComparing(b)
                    }
                ).map { it.scope.node }
            }.run {
                // take keeps the first selection items, e.g. 3 of 5. It throws on a negative
                // count, so maxSize must not be negative.
                if (selection != null)
                    take(selection)
                else
                    this
            }
        }
    }

    /**
     * Returns the same shared flow on every call, typed as Any.
     */
    override fun invoke(): Any {
        return sharedFlow
    }

    /**
     * Converts the list of (group id, items) pairs into a map. If an id repeats, the later pair
     * wins.
     */
    class GroupedFlow(
        private val source: Flow<List<Pair<PlaylistId, List<ReleaseState>>>>
    ) : Flow<Map<PlaylistId, MappedList<ReleaseState, ReleaseState>>> {
        override suspend fun collect(collector: FlowCollector<Map<PlaylistId, MappedList<ReleaseState, ReleaseState>>>) {
            source.collect { list ->
                list.toMap().mapValues { entry ->
                    MappedList(entry.value, IdentityListMapper)
                }.let { collector.emit(it) }
            }
        }
    }

    /**
     * Resolves one group's id list to the release flows whose entry id matches, preserving the id
     * order.
     */
    class SelectedVariantFlatMap(
        private val ids: List<String>,
        private val playlistFlows: List<Pair<ContentEntry, Flow<ReleaseState>>>
    ) : Flow<List<ReleaseState>> {
        override suspend fun collect(collector: FlowCollector<List<ReleaseState>>) {
            // Ids with no matching entry are skipped. find takes the first matching entry, and an
            // id listed twice yields that release twice.
            ids
                .mapNotNull { variant ->
                    playlistFlows.find { it.first.id == variant }
                }
                .map { it.second }.run {
                    if (isEmpty())
                        flowOf(listOf<ReleaseState>())
                    else MergedItemsFlow(toTypedArray())
                }.let { collector.emitAll(it) }
        }
    }

    /**
     * Treats every pair as equal, so it is a neutral seed for the thenComparing chain.
     */
    class EmptyOrderingFlag : Comparator<ResolvedProps<out VariableHolder<*>>> {
        override fun compare(left: ResolvedProps<out VariableHolder<*>>?, right: ResolvedProps<out VariableHolder<*>>?): Int {
            return 0
        }
    }
}
