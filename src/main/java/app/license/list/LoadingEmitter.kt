/*
 * Used as an onStart action, so collectors see one Loading result before any list or failure.
 */
package app.license.list

import app.model.Result
import app.settings3.LicenseItem
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingEmitter : suspend (FlowCollector<Result<List<LicenseItem>>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result<List<LicenseItem>>>) {
        collector.emit(Result.Loading())
    }
}
