package app.content2

import kotlinx.coroutines.flow.Flow

/**
 * Chains a flow into the flow that [next] gives for its value (a preprocessed analytics event into
 * its send); a new value cancels the flow of the one before.
 */
infix fun <A, B> Flow<A>.andThen(next: (A) -> Flow<B>): Flow<B> = flatMapLatest { next(it) }
