package app.rentavia

import domain.repository.StateHolder

class ClearCache(
    val cacheRepository: StateHolder
) : () -> Any? {
    /**
     * Returns whatever clear produces unchanged, so callers see the same result type as the
     * repository.
     */
    override fun invoke(): Any? {
        return cacheRepository.clear()
    }
}
