package contentscore

import app.model.ContentEntry
import domain.repository.MetricsStore

/** Removes a release's user score (the page reset it). */
class ClearContentScoreUseCase(val scoreRepository: MetricsStore) {
    suspend operator fun invoke(release: ContentEntry) {
        // MetricsStore's getMetric is its delete effect.
        scoreRepository.getMetric(release.id).invoke()
    }
}
