package sync

import app.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Waits for the load's first finished result: its data on success; a failure throws its
 * exception.
 */
suspend fun <T> awaitReady(state: Flow<Result<T>>): T =
    when (val result = state.first { it !is Result.Loading }) {
        is Result.Success -> result.data
        is Result.Failure -> throw result.exception
        is Result.Loading -> error("unreachable")
    }
