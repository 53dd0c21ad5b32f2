package diagnostics

import app.content2.CoroutineUtils
import kotlinx.collections.immutable.PersistentMap
import domain.repository.DeviceStateRepository
import resolver.api.TemplateResolver

class VariableDiagnosticsCollector(
    private val variableRepository: DeviceStateRepository
) : TemplateResolver {

    override suspend fun resolve(
        variables: PersistentMap<String, Any?>
    ): PersistentMap<String, Any?> {

        val names = variableRepository.loadNames().invoke()

        // One entry per name, each collected from that name's flow in turn; repeated names
        // collapse into a single key.
        val snapshot = names.associateWith { id ->
            CoroutineUtils.flowCollect(variableRepository.flowFor(id))
        }

        return variables.put(
            key = "variables",
            value = snapshot
        )
    }
}
