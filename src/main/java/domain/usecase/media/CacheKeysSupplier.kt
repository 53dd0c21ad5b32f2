package domain.usecase.media

import app.flow.LiveValue
import app.flow3.toSharedFlow
import domain.repository.StateHolder

class CacheKeysSupplier(cacheRepository: StateHolder) :
    () -> LiveValue<Set<String>> {
        /**
         * Created once, so all callers share a single cacheRepository() upstream.
         */
        private val cacheKeys: LiveValue<Set<String>> = cacheRepository().toSharedFlow()

    override fun invoke(): LiveValue<Set<String>> = cacheKeys
}
