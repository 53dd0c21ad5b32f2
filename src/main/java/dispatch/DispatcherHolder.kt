package dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers that repositories move their work to: [io] for blocking reads (and the holder
 * itself, where it is handed over as a context), [dispatcher] for mapping and grouping work that
 * should not run on the collector's context.
 */
object DispatcherHolder : CoroutineContext by Dispatchers.IO {
    val io: CoroutineDispatcher get() = Dispatchers.IO

    val dispatcher: CoroutineDispatcher get() = Dispatchers.Default
}
