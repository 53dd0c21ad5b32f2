/*
 * Produces a text report of watch history, one row per event with its start time, duration,
 * release id and title. Each run of the returned suspending lambda reads the current content for
 * titles, flattens every stored group of history entries into one list and sorts it by the
 * entries' natural ordering before building rows.
 */
package domain.usecase.stats

import domain.repository.SyncRepository
import domain.usecase.media.ContentHolderFlowProvider
import atomic.value

class StatsWatchHistoryUseCase(
    private val watchHistoryRepository: SyncRepository,
    private val contentFlowUseCase: ContentHolderFlowProvider
) : () -> (suspend () -> String) {

    // Builds a pipe-separated table with one row per watch history entry, header row first.
    override fun invoke(): suspend () -> String = {
        fun joinFields(
            startTime: String,
            duration: String,
            releaseId: String,
            title: String
        ) = "$startTime|$duration|$releaseId|$title"

        val titles = contentFlowUseCase.contentFlow.value().let { contentHolder ->
            contentHolder.releases.map { it.id to it.title }.toMap()
        }
        watchHistoryRepository.getAll().value().flatMap { it.value }.sorted()
            .map {
                // Events for releases no longer in the content keep their row under "Removed".
                val title = titles[it.id] ?: "Removed"
                val event = it.event
                // The start time is written as epoch milliseconds; the duration is written with
                // its own toString form.
                joinFields(
                    event.playbackStartUserTime.toEpochMillis().toString(),
                    event.playbackDuration.toString(),
                    it.id,
                    title
                )
            }.toMutableList().also {
                // The header goes in front after mapping, so an empty history yields only the
                // header.
                it.add(0, joinFields("startTime", "duration", "releaseId", "title"))
            }.joinToString("\n")
    }
}
