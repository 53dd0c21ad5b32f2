/*
 * Runs source, then stores the analytics lists from every successfully loaded VariablesConfig in
 * the variable repository. It returns source's result either way.
 */
package domain.usecase

import app.io.throwIfFatal
import app.model.VariablesConfig
import arrow.core.Either
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

suspend fun loadVariableConfigsContinuation(
    source: suspend () -> Any?,
    context: CoroutineContext,
    loader: LoadAssetPacksIo
): Any? {
    // Exceptions from source are not caught.
    val result = source()

    try {
        withContext(context) {
            loader.variableRepository.setVariables(
                ArrayList((result as List<*>).flatMap { item ->
                    ((item as Either<*, *>).getOrNull() as VariablesConfig?)?.analytics ?: emptyList()
                })
            )
        }
    } catch (t: Throwable) {
        // A failed store, or a result that is not a list of Either, is swallowed unless fatal.
        throwIfFatal(t)
    }
    
    return result
}
