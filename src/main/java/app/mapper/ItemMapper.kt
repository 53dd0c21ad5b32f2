package app.mapper

import app.model.ButtonNavigation
import app.model.ButtonNavigation.Argument.ArgumentValue
import app.model.VariableAction
import pelvorix.asset.serialization.ButtonNavigationEntity
import pelvorix.asset.serialization.NavigationOptionsEntity

/**
 * Each entity value kind has exactly one ArgumentValue counterpart. Name and required pass through
 * unchanged.
 */
internal fun ButtonNavigationEntity.ArgEntity.toArgument(): ButtonNavigation.Argument = ButtonNavigation.Argument(
    id = name,
    value = when (val entityValue = value) {
        is ButtonNavigationEntity.ArgEntity.Value.Fixed -> ArgumentValue.Fixed(entityValue.value)
        is ButtonNavigationEntity.ArgEntity.Value.Variable -> ArgumentValue.Variable(entityValue.variable)
        is ButtonNavigationEntity.ArgEntity.Value.Empty -> ArgumentValue.Empty
    },
    required = required
)

/**
 * Clear operations are dropped. variables therefore holds only SetVariable actions and can be
 * shorter than the entity's variables, or empty.
 */
internal fun NavigationOptionsEntity.toNavigationOptions(): ButtonNavigation.NavigationOptions =
    ButtonNavigation.NavigationOptions(
        variables = variables.mapNotNull { operationEntity ->
            when (operationEntity) {
                is NavigationOptionsEntity.Operation.Set ->
                    VariableAction.SetVariable(operationEntity.key, operationEntity.value)

                is NavigationOptionsEntity.Operation.Clear -> null
            }
        },

        replaceRoot = clearBackstack
    )
