/*
 * Wraps a flow of license lists so that each successful list is turned into lowercased search keys
 * and sorted by project before it goes downstream, while errors are forwarded unchanged. Each
 * collect call collects the source with a new adapter.
 */
package app.license.list

import app.license.License
import app.license.list.LicenseListViewModelImpl.IndexedLicense
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LicenseIndexFlow(
    private val source: Flow<Either<Throwable, List<License>>>
) : Flow<Either<Throwable, List<IndexedLicense>>> {

    override suspend fun collect(collector: FlowCollector<Either<Throwable, List<IndexedLicense>>>) {
        return source.collect(LicenseIndexFlowCollector(collector))
    }

    private class LicenseIndexFlowCollector(
        private val downstream: FlowCollector<Either<Throwable, List<IndexedLicense>>>
    ) : FlowCollector<Either<Throwable, List<License>>> {

        override suspend fun emit(value: Either<Throwable, List<License>>) {

            when (value) {
                is Either.Right -> {
                    val indexedLicenses = value.value.map { source ->
                        val project = source.project.lowercase()
                        // All refs' license names are joined with the default ", " separator, so
                        // refs MIT and Apache-2.0 give "mit, apache-2.0"; no refs give an empty
                        // string.
                        val licenseText = source.refs.joinToString { it.license }.lowercase()
                        IndexedLicense(source, project, licenseText)
                    }.sortedWith(LicenseComparator())

                    downstream.emit(Either.Right(indexedLicenses))
                }

                is Either.Left -> downstream.emit(value)
            }
        }
    }
}
