package pelvorix.asset.serialization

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
        EQUALS,
        NOT_EQUALS,
        ANY_OF,
        ANY_OF_NOT_EQUALS,
        GREATER_THAN,
        GREATER_THAN_OR_EQUAL,
        LESS_THAN,
        LESS_THAN_OR_EQUAL,
        IN,
        IN_NOT_EQUALS,
    }
}
