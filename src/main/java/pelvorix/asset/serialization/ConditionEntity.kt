package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

/**
 * A condition of an asset: the variable at the dotted path [variable] compared with [value] by
 * [type] (app/mapper/IconMapper builds the app's Condition from it).
 */
@Serializable
data class ConditionEntity(
    val variable: String,
    val value: String? = null,
    val type: ConditionTypeEntity = ConditionTypeEntity.EQUALS,
)
