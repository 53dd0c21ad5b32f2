package app.util3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Each value of this flow paired with the latest of [other] (app.navigation.BookmarkClickComponentImpl). */
fun <A, B> Flow<A>.pairWith(other: Flow<B>): Flow<Pair<A, B>> = combine(other) { a, b -> a to b }
