/*
 * Suspend callable that accepts an OfflineMapping and returns Unit.
 */
package app.link.resolver

import app.model.OfflineMapping

class MappingFlowLambda() {
    suspend operator fun invoke(
        it: OfflineMapping,
    ) {
    }
}
