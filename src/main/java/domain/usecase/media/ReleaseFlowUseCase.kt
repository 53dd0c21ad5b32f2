package domain.usecase.media

import android.content.Context
import app.bookmark.sync.SwitchLambda
import app.flow3.toSharedFlow
import app.model.Content
import app.model.ContentEntry
import app.variable.VariableScope
import domain.repository.FlowProvider
import domain.usecase.ContentModifiersFlowUseCase
import arrow.core.right
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import dravetra.DraveTra
import dravetra.ReleaseListBuilder
import dravetra.ReleaseProcessor

class ReleaseFlowUseCase(

    val context: Context,

    contentFlowUseCase: ContentHolderFlowProvider,

    val variableScope: VariableScope,

    contentModifiersFlowUseCase: ContentModifiersFlowUseCase,

    val linkRepository: FlowProvider,

    val staticProcessors: List<ReleaseListBuilder>,

    val dynamicProcessors: List<ReleaseProcessor>,

    val filters: List<DraveTra>

) : () -> Flow<List<ContentEntry>> {

    val releases = run {
        // Filter each content's releases, then run them through the static processors.
        val filtered = FilteredReleaseFlow(contentFlowUseCase.contentFlow, this)
        val staticApplied = if (staticProcessors.isNotEmpty()) {
            StaticProcessingFlow(filtered, this)
        } else {
            filtered
        }
        // Each dynamic processor in turn maps the (Content, entries) pair to a flow of new
        // entry lists, keeping the Content beside each list.
        val processed = if (dynamicProcessors.isNotEmpty()) {
            // A newer pair from upstream cancels the whole processor chain built for the previous
            // one.
            staticApplied.flatMapLatest { pair ->
                var chain: Flow<Pair<Content, List<ContentEntry>>> = flowOf(pair)
                for (processor in dynamicProcessors) {
                    // Through flatMapLatest, a new list from an earlier processor cancels the
                    // later processors' work on the old one.
                    chain = chain.flatMapLatest { (content, entries) ->
                        processor.process(content, entries).map { content to it }
                    }
                }
                chain
            }
        } else {
            staticApplied
        }
        val releaseList = ReleaseListFlow(processed)
        val link = linkRepository.contentModifiersLink()
        // Only successful modifier results pass, so after a failure the last good modifiers stay
        // in force.
        val modifiers = contentModifiersFlowUseCase(link).toSharedFlow(false)
            .transformLatest { result -> result.onRight { emit(it) } }
        // Nothing is emitted until the modifiers have produced a first successful value.
        val modifiedReleases = combine(releaseList, modifiers) { entries, contentModifiers ->
            FlatMapContentModifiers(this)(entries, contentModifiers.right())
        }
        // Points each video entry at the stream of the selected quality class (its one track).
        combine(modifiedReleases, flowOf(SwitchLambda(this, 4))) { entries, selectQuality ->
            entries.map { entry ->
                val media = entry.payload
                // Non-video entries and videos without quality classes pass through unchanged.
                if (media is ContentEntry.Payload.Video && media.tracks.isNotEmpty()) {
                    val quality = selectQuality(media.tracks) as ContentEntry.Payload.Video.Track?
                    // With no selected quality, the entry keeps all its tracks.
                    if (quality != null) {
                        return@map entry.copy(payload = media.copy(tracks = listOf(quality)))
                    }
                }
                entry
            }
        }.flowOn(Dispatchers.Default).toSharedFlow(false)
    }

    /**
     * Every call returns the same shared flow, built once at construction.
     */
    override fun invoke() = releases

}

/**
 * Runs the entries of each (Content, entries) pair through the static
 * [ReleaseListBuilder]s in order.
 */
private class StaticProcessingFlow(
    private val source: Flow<Pair<Content, List<ContentEntry>>>,
    private val owner: ReleaseFlowUseCase,
) : Flow<Pair<Content, List<ContentEntry>>> {
    override suspend fun collect(collector: FlowCollector<Pair<Content, List<ContentEntry>>>) {
        source.collect { (content, entries) ->
            var current = entries
            owner.staticProcessors.forEach { processor ->
                @Suppress("UNCHECKED_CAST")
                current = processor.buildReleaseList(content, current) as List<ContentEntry>
            }
            collector.emit(content to current)
        }
    }
}

/**
 * Initializes the filters for each content and pairs the content with the releases that
 * at least one filter accepts and none blocks.
 */
private class FilteredReleaseFlow(
    private val source: Flow<Content>,
    private val owner: ReleaseFlowUseCase,
) : Flow<Pair<Content, List<ContentEntry>>> {
    override suspend fun collect(collector: FlowCollector<Pair<Content, List<ContentEntry>>>) {
        source.collect { content ->
            owner.filters.forEach { filter -> filter.init() }
            val filtered = buildList {
                content.releases.forEach { release ->
                    var matches: Boolean? = null
                    owner.filters.forEach { filter ->
                        val playable = filter.isPlayableMedia(release)
                        val blocked = filter.isWithinVersionRange(release)
                        // A block from any filter stays final, and a release is kept only if at
                        // least one filter finds it playable. With no filters, nothing is kept.
                        if (blocked) matches = false else if (matches == null && playable) matches = true
                    }.takeIf { true == matches }?.let { add(release) }
                }
            }
            // A content whose releases all fail the filters is still emitted, with an empty list.
            collector.emit(content to filtered)
        }
    }
}

/**
 * Emits only the release list of each (Content, entries) pair.
 */
private class ReleaseListFlow(
    private val source: Flow<Pair<Content, List<ContentEntry>>>,
) : Flow<List<ContentEntry>> {
    override suspend fun collect(collector: FlowCollector<List<ContentEntry>>) {
        source.collect { collector.emit(it.second) }
    }
}
