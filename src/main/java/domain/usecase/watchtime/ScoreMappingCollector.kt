/*
 * Turns each per-entry history map into a map of decayed watch scores and forwards it downstream.
 * Each event adds its watched seconds divided by 2^(weeks since start + 1).
 */
package domain.usecase.watchtime

import app.model.WatchHistory
import app.model.WatchScore
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.pow

class ScoreMappingCollector(
    private val downstream: FlowCollector<Map<String, WatchScore>>,
) : FlowCollector<Map<String, List<WatchHistory>>> {

    override suspend fun emit(value: Map<String, List<WatchHistory>>) {
        val currentTime = System.currentTimeMillis()
        val mapped = value.mapValues { (key, list) ->
            var score = 0.0
            for (event in list) {
                val diff = currentTime - event.event.playbackStartUserTime.instant.toEpochMilli()
                // A start time in the future counts as zero elapsed. For example, 60000 ms watched
                // one week ago adds 60 / 2^2 = 15.
                val diffSeconds = (diff.coerceAtLeast(0) / 1000)

                // calculate the score (the score halves for every week since watching)
                score += (event.event.playbackDuration / 1000) /
                        2.0.pow((diffSeconds / (7 * 24 * 60 * 60.0)) + 1)
            }
            WatchScore(
                id = list.first().id,
                score = score
            )
        }
        downstream.emit(mapped)
    }
}
