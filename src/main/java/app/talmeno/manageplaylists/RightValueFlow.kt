/*
 * Unwraps each content selection result from a StateFlow into a nullable value. A Right passes
 * through as the selection, while a Left becomes null and its throwable is dropped. The output
 * type matches what PlaylistCountFlow consumes.
 */
package app.talmeno.manageplaylists

import app.content4.ContentSelection
import arrow.core.Either
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RightValueFlow(
    private val upstream: StateFlow<Either<Throwable, ContentSelection>>
) : Flow<ContentSelection?> {

    override suspend fun collect(collector: FlowCollector<ContentSelection?>) {
        upstream.collect(
            RightValueCollector(collector)
        )
    }

    class RightValueCollector(
        private val downstream: FlowCollector<ContentSelection?>
    ) : FlowCollector<Either<Throwable, ContentSelection>> {

        override suspend fun emit(value: Either<Throwable, ContentSelection>) {

            downstream.emit(value.orNull())
        }
    }

}
