/*
 * A deferred removal: invoking it passes the stored id to remove on the repository's
 * contentScoreDao.
 */
package data.usermodel.repository

class ContentScoreDeleteEffect(
    private val repository: ContentScoreRepositoryImpl,
    private val id: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        repository.contentScoreDao.remove(id)
    }
}
