/*
 * Names the comparisons a condition can apply; each serial name is the exact camel-case string the
 * asset JSON must use, so a type spelled any other way fails to decode.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The comparison of a condition (app/mapper/IconMapper turns each into a predicate). */
@Serializable
enum class ConditionTypeEntity {
    /**
     * A condition whose input gives no type gets this one, through ConditionEntity's default.
     */
    @SerialName("equals") EQUALS,
    @SerialName("notEquals") NOT_EQUALS,
    @SerialName("anyOf") ANY_OF,
    @SerialName("anyOfNotEquals") ANY_OF_NOT_EQUALS,
    @SerialName("greaterThan") GREATER_THAN,
    @SerialName("greaterThanOrEqual") GREATER_THAN_OR_EQUAL,
    @SerialName("lessThan") LESS_THAN,
    @SerialName("lessThanOrEqual") LESS_THAN_OR_EQUAL,
    @SerialName("in") IN,
    @SerialName("inNotEquals") IN_NOT_EQUALS,
}
