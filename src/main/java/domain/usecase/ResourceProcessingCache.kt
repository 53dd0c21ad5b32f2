/*
 * Wraps archive processing so that each pair of resource link and target directory gets one shared
 * flow. It is built from ArchiveCleanUpContinuation, given its own mutex, run on a
 * single-parallelism IO dispatcher and stored in entries.
 */
package domain.usecase

import app.file.repository.FileRepository
import app.flow3.stateWithTimeout
import app.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import link.Link
import link.ResolvedLink

class ResourceProcessingCache(
    val fileManager: FileRepository,
    val getArchiveUseCase: ArchiveDownloadUseCase,
) : ArchiveDownloadUseCase {

    /**
     * With a parallelism of one, at most one upstream block built here runs on this dispatcher at
     * a time.
     */
    val dispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * Read and written only inside synchronized(this) in invoke.
     */
    val entries = LinkedHashMap<Key, Flow<Result<ResolvedLink>>>()

    // One shared flow per resource and target directory
    override fun invoke(
        resourceLink: Link,
        dirLink: ResolvedLink,
        process: (ResolvedLink) -> suspend () -> ResolvedLink,
    ): Flow<Result<ResolvedLink>> = synchronized(this) {
        val key = Key(resourceLink, dirLink)
        // On a repeat call with an equal key, the stored flow is returned and this call's process
        // is not used.
        entries[key] ?: run {
            val lock = Mutex()
            val flow = flow(ArchiveCleanUpContinuation(lock, this, resourceLink, dirLink, process)::invoke)
                .flowOn(dispatcher)
            // GlobalScope is passed instead of a caller's scope.
            flow.stateWithTimeout(GlobalScope)
                .also {
                    entries[key] = it
                }
        }
    }

    /**
     * Equality covers both links, so one resource with two directories makes two entries.
     */
    data class Key(
        val resourceLink: Link,
        val dirLink: ResolvedLink,
    )
}
