/*
 * Builds a button's navigation event flow. Each argument becomes a Bundle source, the sources are
 * gathered into a list, and NavigationArgsFlow maps the result to events.
 */
package app.navigation

import android.os.Bundle
import app.content2.CoroutineUtils
import app.flow3.toNonEmptyList
import app.model.ButtonNavigation
import app.model.Result2
import app.variable.resolveFlow
import app.variable.VariableScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import link.Link
import androidx.core.os.bundleOf

object NavigationFlowFactory {
    fun create(
        variableScope: VariableScope,
        navigationLink: Link,
        navigationArgs: List<ButtonNavigation.Argument>,
        config: ButtonNavigation.NavigationOptions?,
    ): NavigationArgsFlow {
        // Empty and Fixed values are known now and become Resolved, with Fixed as a one-entry
        // bundle keyed by the argument id. Variable values stay Deferred on the scope; for
        // example, the path "user.name" resolves as ["user", "name"].
        val argsFlows = navigationArgs.map { argument ->
            when (val value = argument.value) {
                is ButtonNavigation.Argument.ArgumentValue.Empty -> Result2.Resolved(Bundle())
                is ButtonNavigation.Argument.ArgumentValue.Fixed -> Result2.Resolved(bundleOf(argument.id to
                    value.value))
                // Variable paths are dot-separated
                is ButtonNavigation.Argument.ArgumentValue.Variable -> Result2.Deferred(
                    LambdaBundleArgsFlow(variableScope.resolveFlow(
                        value.value.split(".").toNonEmptyList()),
                        argument))
            }
        }
        // With no arguments, a single empty list is emitted at once, so collectors still receive a
        // value.
        val argsResolverFlow =
            if (argsFlows.isEmpty()) flowOf(emptyList<Bundle>()) else flow<List<Bundle?>> { IceFoldAsListFlow(argsFlows).collectInto(this) }
        return NavigationArgsFlow(CoroutineUtils.shared(BundleArgsFlow(source = argsResolverFlow)),
            navigationLink,
            config)
    }
}
