/*
 * Maps a condition entity into a Condition: a dotted variable path, a Serializable value and a
 * relation predicate chosen by the entity's comparison type.
 */
package app.mapper

import app.model.Condition
import app.flow3.toNonEmptyList
import predicate.Predicate2 as Predicate
import java.io.Serializable
import pelvorix.asset.serialization.ConditionEntity
import pelvorix.asset.serialization.ConditionTypeEntity

/**
 * split always yields at least one element, so toNonEmptyList receives "a.b" as [a, b] and "" as
 * [""]. A value that is not Serializable makes the cast throw ClassCastException. Each negated
 * type wraps its base predicate in Not.
 */
internal fun ConditionEntity.toCondition(): Condition = Condition(
    variable = variable.split(".").toNonEmptyList(),
    value = value as Serializable,
    relation = when (type) {
        ConditionTypeEntity.NOT_EQUALS -> Predicate.Not(Predicate.Equal)
        ConditionTypeEntity.EQUALS -> Predicate.Equal
        ConditionTypeEntity.ANY_OF -> Predicate.AnyOf.DEFAULT
        ConditionTypeEntity.ANY_OF_NOT_EQUALS -> Predicate.Not(Predicate.AnyOf.DEFAULT)
        ConditionTypeEntity.GREATER_THAN -> Predicate.GreaterThan
        // The or-equal forms pair the strict comparison with Equal in a single Or list.
        ConditionTypeEntity.GREATER_THAN_OR_EQUAL -> Predicate.Or(listOf(Predicate.GreaterThan, Predicate.Equal))
        ConditionTypeEntity.LESS_THAN -> Predicate.LessThan
        ConditionTypeEntity.LESS_THAN_OR_EQUAL -> Predicate.Or(listOf(Predicate.LessThan, Predicate.Equal))
        ConditionTypeEntity.IN -> Predicate.In.DEFAULT
        ConditionTypeEntity.IN_NOT_EQUALS -> Predicate.Not(Predicate.In.DEFAULT)
    }
)
