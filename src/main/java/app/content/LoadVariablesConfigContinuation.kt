/*
 * Converts a VariablesEntity into a VariablesConfig. Each analytics entry keeps its variable and
 * tracking key. Each variable keeps its map key but only its default value.
 */
package app.content

import app.model.VariablesConfig
import pelvorix.asset.serialization.VariablesEntity

internal class LoadVariablesConfigContinuation(
    private val input: VariablesEntity,
) {
    fun invokeSuspend(): VariablesConfig {
        val analytics = input.analytics
            .map { VariablesConfig.Analytics(variable = it.variable, trackingKey = it.trackingKey) }

        val variables = input.variables
            .mapValues { (_, v) -> VariablesConfig.Variable(v.defaultValue) }

        return VariablesConfig(
            analytics = analytics,
            variables = variables
        )
    }
}
