/*
 * A deferred save: invoking it builds a ContentScoreEntity from the stored id and score and passes
 * it to the repository's contentScoreDao save.
 */
package data.usermodel.repository

import data.usermodel.entity.ContentScoreEntity

class ContentScorePutEffect(
    private val id: String,
    private val score: Double,
    private val repository: ContentScoreRepositoryImpl,
) : suspend () -> Unit {

    override suspend fun invoke() {
        repository.contentScoreDao.save(ContentScoreEntity(contentId = id, score = score))
    }
}
