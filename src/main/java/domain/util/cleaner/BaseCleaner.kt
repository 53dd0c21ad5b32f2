package domain.util.cleaner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One cleaning pass over stored keys (K) that belong to a value (V) the app no longer holds: each
 * key that [filter] accepts is reported to [logger], then removed by [transformer].
 */
open class BaseCleaner<K, V>(
    private val filter: (K) -> Boolean,
    private val transformer: (K) -> Unit,
    private val logger: (K) -> Unit,
) {
    /** The pass that is running, or null once it has completed. */
    @Volatile
    var job: Job? = null

    /**
     * Starts the pass on [scope] over the keys that [keys] reads when the pass runs.
     */
    fun clean(scope: CoroutineScope, keys: suspend () -> Iterable<K>): Job {
        val pass = scope.launch {
            for (key in keys()) {
                if (filter(key)) {
                    logger(key)
                    transformer(key)
                }
            }
        }
        job = pass
        // A newer pass started in the meantime stays in place.
        pass.invokeOnCompletion { if (job === pass) job = null }
        return pass
    }

    /** Stops the pass that is still running, if any. */
    fun cancel() {
        job?.cancel()
    }
}
