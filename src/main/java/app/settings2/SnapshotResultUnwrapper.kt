/*
 * Runs the block and returns only the region of its result.
 */
package app.settings2

internal class SnapshotResultUnwrapper(private val block: suspend () -> app.model.ContentConfigCountryRegion) {
    suspend fun invoke() = block().region
}
