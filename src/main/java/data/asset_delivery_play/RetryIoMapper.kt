/*
 * Runs the mapper and discards its list, keeping only side effects and exceptions.
 */
package data.asset_delivery_play

internal class RetryIoMapper(
        private val mapper: suspend () -> List<*>
) {
    suspend operator fun invoke() {
        mapper()
    }
}
