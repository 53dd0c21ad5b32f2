package atomic

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** The flow's current value: the first one it gives (the stats tables read each source once). */
suspend fun <T> Flow<T>.value(): T = first()
