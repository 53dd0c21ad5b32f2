/*
 * Pairs a user id with a numeric score. equals compares the id and then the score, using
 * Double.compareTo so that NaN matches NaN. hashCode combines the same two values.
 */
package app.model

import app.core.value.Identifiable

/**
 * Активность на ресурсе пользователя.
 *
 * @property id идентификатор пользователя.
 * @property score рейтинг.
 */
class UserScore(
    override val id: String,
    val score: Double
): Identifiable<String> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserScore) return false

        if (id != other.id) return false
        if (score.compareTo(other.score) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + score.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserScore(id=$id, score=$score)"
    }
}
