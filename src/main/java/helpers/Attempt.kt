package helpers

/**
 * The IO that runs [first], then [then] on its value, for their effects: a failure of either is its
 * failure (the asset pack retry: fetch the packs, then follow their download).
 */
fun <A> attempt(first: suspend () -> A, then: suspend (A) -> Any?): suspend () -> Unit = { then(first()) }
