/*
 * Adds a snapshot of stored custom variables to a template variable map. It reads the stored keys,
 * keeps those with the "custom:" prefix, strips that prefix, and stores each name's current value
 * under "variables".
 */
package diagnostics

import kotlinx.collections.immutable.PersistentMap
import kotlinx.coroutines.flow.first
import domain.repository.DeviceStateRepository
import resolver.api.TemplateResolver

class VariableDiagnosticsCollector(
    private val variableRepository: DeviceStateRepository
) : TemplateResolver {

    override suspend fun resolve(
        variables: PersistentMap<String, Any?>
    ): PersistentMap<String, Any?> {

        // The names of the stored custom variables (their keys are "custom:" and the name).
        val names = (variableRepository.getCustomKeys().invoke() as Set<*>).map { it.toString() }
            .filter { it.startsWith("custom:") }.map { it.removePrefix("custom:") }

        // first() suspends until each variable's flow emits once, and the variables are read one
        // after another.
        val snapshot = names.associateWith { id ->
            variableRepository.getCustomVariable(id).first()
        }

        return variables.put(
            key = "variables",
            value = snapshot
        )
    }
}
