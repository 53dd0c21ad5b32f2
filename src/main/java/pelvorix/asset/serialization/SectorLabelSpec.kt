package pelvorix.asset.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A condition in an asset: the value of the context variable [fromContext] compared with [value]
 * by [type] (an overlay of a localization applies where "uiLanguage" EQUALS its language).
 */
@Serializable
data class SectorLabelSpec(
    val fromContext: String,
    val value: String? = null,
    val type: Operator = Operator.EQUALS,
) {
    /** The comparisons a condition can make (those of the app's conditions, ConditionTypeEntity). */
    @Serializable
    enum class Operator {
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
}
