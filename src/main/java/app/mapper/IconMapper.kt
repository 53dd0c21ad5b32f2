package app.mapper

import app.model.Condition
import app.predicate.Predicate
import app.util.collections.toNonEmptyList
import app.util.fixedListOf
import java.io.Serializable
import pelvorix.asset.serialization.ConditionEntity
import pelvorix.asset.serialization.ConditionTypeEntity

/**
 * Splitting on dots always yields at least one segment, so the list is never empty. The cast
 * throws if the entity value isn't Serializable.
 */
internal fun ConditionEntity.toCondition(): Condition = Condition(
    name = variable.split(".").toNonEmptyList(),
    value = value as Serializable,
    predicate = when (type) {
        ConditionTypeEntity.NOT_EQUALS -> Predicate.Not(Predicate.Equal)
        ConditionTypeEntity.EQUALS -> Predicate.Equal
        ConditionTypeEntity.ANY_OF -> Predicate.AnyOfEquals
        ConditionTypeEntity.ANY_OF_NOT_EQUALS -> Predicate.Not(Predicate.AnyOfEquals)
        ConditionTypeEntity.GREATER_THAN -> Predicate.GreaterThan
        // The or-equal forms pair the strict comparison with Equal in a single Acts list.
        ConditionTypeEntity.GREATER_THAN_OR_EQUAL -> Predicate.Acts(fixedListOf(Predicate.GreaterThan, Predicate.Equal))
        ConditionTypeEntity.LESS_THAN -> Predicate.LessThan
        ConditionTypeEntity.LESS_THAN_OR_EQUAL -> Predicate.Acts(fixedListOf(Predicate.LessThan, Predicate.Equal))
        ConditionTypeEntity.IN -> Predicate.RegexAnyOfEquals
        ConditionTypeEntity.IN_NOT_EQUALS -> Predicate.Not(Predicate.RegexAnyOfEquals)
    }
)
