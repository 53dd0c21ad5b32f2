package app.mapper

import app.model.ButtonNavigation
import app.model.ButtonNavigation.Argument.ArgumentValue
import app.model.VariableAction
import pelvorix.asset.serialization.ButtonNavigationEntity
import pelvorix.asset.serialization.NavigationOptionsEntity

/**
 * Each entity value kind has exactly one ArgumentValue counterpart. Name and argType pass through
 * unchanged.
 */
internal fun ButtonNavigationEntity.ArgEntity.toArgument(): ButtonNavigation.Argument = ButtonNavigation.Argument(
    argName = name,
    argValue = when (val entityValue = value) {
        is ButtonNavigationEntity.ArgEntity.Value.Fixed -> ArgumentValue.FixedValue(entityValue.value)
        is ButtonNavigationEntity.ArgEntity.Value.Variable -> ArgumentValue.VariableValue(entityValue.variable)
        is ButtonNavigationEntity.ArgEntity.Value.Empty -> ArgumentValue.EmptyValue
    },
    argType = argType
)

/**
 * DefaultOperation entries are dropped. variableActions therefore holds only SetVariable actions
 * and can be shorter than operations, or empty.
 */
internal fun NavigationOptionsEntity.toNavigationOptions(): ButtonNavigation.NavigationOptions =
    ButtonNavigation.NavigationOptions(
        variableActions = operations.mapNotNull { operationEntity ->
            when (operationEntity) {
                is NavigationOptionsEntity.VariableOperation.SetOperation ->
                    VariableAction.SetVariable(operationEntity.variable, operationEntity.value)

                is NavigationOptionsEntity.VariableOperation.DefaultOperation -> null
            }
        },

        autoRemove = autoRemove
    )
