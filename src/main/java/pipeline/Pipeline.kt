package pipeline

import operation.Operation
import operation.OperationKind
import operation.PureOperation

/** Starts a pipeline from [value]; [isInput] marks it as the pipeline's input rather than a computed value. */
fun <T> describe(value: T, description: String, isInput: Boolean): Operation<T> =
    Operation(listOf(PureOperation to if (isInput) "Input: $description" else description)) { value }

/** Adds a step that turns the previous result into the next one. */
fun <A, B> Operation<A>.step(
    description: String,
    kind: OperationKind,
    transform: suspend (A) -> B,
): Operation<B> {
    val previous = run
    return Operation(steps + (kind to description)) { transform(previous()) }
}

/** Adds a step whose result is itself a deferred computation, run in turn. */
fun <A, B> Operation<A>.chain(
    description: String,
    kind: OperationKind,
    next: (A) -> suspend () -> B,
): Operation<B> {
    val previous = run
    return Operation(steps + (kind to description)) { next(previous())() }
}

/** The whole pipeline as one deferred computation; a failing step's exception reaches the caller. */
fun <T> Operation<T>.compile(): suspend () -> T = run
