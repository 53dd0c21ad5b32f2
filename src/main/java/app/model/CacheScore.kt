/*
 * Immutable record of how much of an item, keyed by id, is cached compared with its total length.
 * equals and hashCode both cover id, totalLength and cachedLength, so equal records can be used as
 * set or map keys.
 */
package app.model

import app.core.value.Identifiable

/**
 * Состояние кэша.
 *
 * @property totalLength полная длина.
 * @property cachedLength закэшированная длина.
 * @property id идентификатор.
 */
class CacheScore(
    val totalLength: Long,
    val cachedLength: Long,
    override val id: String
): Identifiable<String> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheScore) return false

        if (id != other.id) return false
        if (totalLength != other.totalLength) return false
        if (cachedLength != other.cachedLength) return false

        return true
    }

    /**
     * Folds id, then totalLength, then cachedLength with the multiplier 31. These are the same
     * fields equals compares.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + totalLength.hashCode()
        result = 31 * result + cachedLength.hashCode()
        return result
    }

    override fun toString(): String {
        return "CacheScore(id=$id, totalLength=$totalLength, cachedLength=$cachedLength)"
    }
}
