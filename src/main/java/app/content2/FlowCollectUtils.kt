package app.content2

import app.io.IO

/** The steps that chain one deferred computation into the next. */
object FlowCollectUtils {
    /** The IO that runs [first], then [next] on its value (an archive list into its copy, a span set into its removal). */
    fun <A, B> andThen(first: IO<A>, next: suspend (A) -> B): IO<B> = { next(first()) }
}
