/*
 * Adapts the repository so that a guid yields the suspend delete action for it.
 */
package ui

import domain.repository.SyncRepository

/** Bound reference to [SyncRepository.delete]. */
class DeleteFunction(
    private val repository: SyncRepository
) : Function1<String, suspend () -> Unit> {
    override fun invoke(guid: String): suspend () -> Unit = repository.delete(guid)
}
