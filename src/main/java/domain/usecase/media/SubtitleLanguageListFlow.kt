/*
 * Turns a flow of release-state lists into a flow of subtitle-language sets. Each upstream list is
 * expanded per release through SubtitleLanguageStateMapper and collapsed into a set before being
 * emitted. Every collect starts a new upstream collection.
 */
package domain.usecase.media

import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SubtitleLanguageListFlow(
  private val upstream: Flow<List<ReleaseState>>
) : Flow<Set<String>> {

  override suspend fun collect(
    collector: FlowCollector<Set<String>>
  ) {
    upstream.collect(
      collector = SubtitleLanguageListCollector(
        collector = collector
      )
    )
  }

  private class SubtitleLanguageListCollector(
    private val collector: FlowCollector<Set<String>>
  ) : FlowCollector<List<ReleaseState>> {
    /**
     * An empty list, or releases without subtitles, emit an empty set. Duplicates merge, e.g. [en,
     * fr] and [en] give {en, fr}.
     */
    override suspend fun emit(
      value: List<ReleaseState>
    ) {
      value
        .asSequence()
        .flatMap(SubtitleLanguageStateMapper::invoke)
        .toSet()
        .let {
          collector.emit(it)
        }
    }

  }

}
