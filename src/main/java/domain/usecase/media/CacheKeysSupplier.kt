package domain.usecase.media

import app.flow.LiveValue
import app.flow3.toSharedFlow
import domain.repository.StateHolder

class CacheKeysSupplier(stateHolder: StateHolder) :
    () -> LiveValue<Set<String>> {
        /**
         * Created once, so all callers share a single upstream of the offline-available ids.
         */
        private val cacheKeys: LiveValue<Set<String>> = stateHolder.getAvailableOfflineIdsFlow().toSharedFlow(false)

    override fun invoke(): LiveValue<Set<String>> = cacheKeys
}
