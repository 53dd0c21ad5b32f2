/*
 * Scans the external files directory on the given context for files named "tombstone_…". For each
 * one it builds an IO chain that recovers errors with tombstoneSignatureFlow, maps through
 * TombstoneTextHandler, then runs tombstoneCleanupIo on that file, and all chains go to
 * sendAllParallel.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.handleIOError
import app.content2.mapFlow
import app.content2.sendAllParallel
import app.content2.withContext
import app.io.effectTap
import app.io.successIO
import app.io.unit
import kotlin.coroutines.CoroutineContext

class TombstoneSendIo(
    private val ioContext: CoroutineContext,
    private val owner: TombstoneSendFactory,
    private val data: AnalyticsData,
) {
    /**
     * The scan and the building of every file chain both happen inside ioContext.
     */
    suspend operator fun invoke() = withContext(ioContext) { TombstoneFileScanner(owner, data).invoke() }

    private class TombstoneFileScanner(
        private val owner: TombstoneSendFactory,
        private val data: AnalyticsData,
    ) {
        /**
         * A null external files directory returns unit at once, and a null listing counts as
         * empty. For example, "tombstone_a" and "notes.txt" leave only "tombstone_a".
         */
        suspend operator fun invoke(): Any? =
            (owner.context.getExternalFilesDir(null) ?: return@invoke unit).let { dir ->
                val tombstones = (dir.list().orEmpty()).mapNotNull { name ->
                    name.takeIf { it.startsWith("tombstone_") }?.let { dir.resolve(it) }
                }
                // The breadcrumbs are fetched once, and every file's TombstoneTextHandler receives
                // that same value.
                val crumbs = owner.breadcrumbGetUseCase.provider.get().invoke()
                tombstones.map { file ->
                    successIO(file)
                        .handleIOError { tombstoneSignatureFlow(it) }
                        .mapFlow(TombstoneTextHandler(owner, data, crumbs))
                        .effectTap { tombstoneCleanupIo(file) }
                }.sendAllParallel(2, 1)
            }
    }
}
