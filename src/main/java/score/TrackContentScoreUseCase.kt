package score

import app.model.ContentEntry
import domain.repository.MetricsStore

/**
 * Stores a release's user score (the content-score store of the user model): the score that a web
 * archive's page sets, or the share of its content that has been watched.
 */
class TrackContentScoreUseCase(val scoreRepository: MetricsStore) {
    suspend operator fun invoke(release: ContentEntry, score: Double) {
        scoreRepository.setMetric(release.id, score).invoke()
    }
}
