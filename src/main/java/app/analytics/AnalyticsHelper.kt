package app.analytics

import app.domain.AnalyticsOptOutState
import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Trackers run in order; a non-fatal failure is kept and the rest still run, while fatal errors
 * are rethrown at once.
 */
suspend fun List<AnalyticsTracker>.sendEach(
    block: suspend (AnalyticsTracker) -> Unit
): Either<ValidationErrors, Unit> {
    val results = map {
        try {
            block(it).right()
        } catch (t: Throwable) {
            t.nonFatalOrThrow().left()
        }
    }
    // Each failure is prepended: if A and C fail, errors are [C, A]. An empty list gives
    // Unit.right().
    var errors: ValidationErrors? = null
    for (result in results) {
        errors = when (result) {
            is Either.Right -> errors
            is Either.Left -> ValidationErrors(listOf(result.value) + errors?.errors.orEmpty())
        }
    }
    return errors?.left() ?: Unit.right()
}

/**
 * The send as a flow: when collected it runs [block] on every tracker (an [IoEffectAction]) unless
 * the user opted out of analytics ([analyticsOptOutFlowUseCase] gives true), then emits Unit.
 */
fun List<AnalyticsTracker>.sendIo(
    analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    block: suspend AnalyticsTracker.() -> Unit
): Flow<Unit> = flow {
    if (!analyticsOptOutFlowUseCase().first()) IoEffectAction(this@sendIo, block)()
    emit(Unit)
}

/** [sendIo] in the form that takes the trackers first. */
fun sendToRepositories(
    analyticsRepositories: List<AnalyticsTracker>,
    analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    block: suspend (AnalyticsTracker) -> Unit
): Flow<Unit> = analyticsRepositories.sendIo(analyticsOptOutFlowUseCase, block)
