package combinators

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/** Runs this computation on [context]. */
fun <T> (suspend () -> T).runOn(context: CoroutineContext): suspend () -> T {
    val block = this
    return { withContext(context) { block() } }
}

/** Runs this computation, then the one that [next] builds from its result. */
fun <A, B> (suspend () -> A).flatMap(next: (A) -> suspend () -> B): suspend () -> B {
    val block = this
    return { next(block())() }
}
