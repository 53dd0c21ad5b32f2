package app.content2

/**
 * Chains two deferred actions: the returned action runs this one, hands its result to next and runs
 * the action that next gives back.
 */
fun <A, B> (suspend () -> A).andThen(next: (A) -> suspend () -> B): suspend () -> B =
    { next(this())() }
