package ui

import domain.repository.SyncRepository

/** Bound reference to [SyncRepository.delete]. */
class DeleteFunction(
    private val repository: SyncRepository
) : Function1<String, Function1<*, *>> {
    /**
     * Passes the guid through and returns the repository's function unchanged.
     */
    override fun invoke(guid: String): Function1<*, *> = repository.delete(guid)
}
