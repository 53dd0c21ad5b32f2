package sharing

import app.content2.cached
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The getter's value as a flow: each collection runs the getter and emits what it returns (with
 * [cache], the first value is kept and handed to every later collection).
 */
fun <T> (suspend () -> T).sharedState(cache: Boolean): Flow<T> {
    val getter = if (cache) cached(false) else this
    return flow { emit(getter()) }
}
