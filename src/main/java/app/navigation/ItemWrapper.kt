/*
 * Pairs a value with a string id; equality and hash use both, so two wrappers match only when
 * their ids and values are equal.
 */
package app.navigation

import app.core.value.Identifiable
import app.core.value.Valued

/**
 * Wraps an item together with its id.
 */
public class ItemWrapper<T>(
    override val value: T,
    override val id: String
): Valued<T>, Identifiable<String> {

    /**
     * A null value hashes to 0 through Kotlin's Any?.hashCode extension.
     */
    override fun hashCode(): Int = 31 * id.hashCode() + value.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemWrapper<*>) return false
        if (id != other.id) return false
        if (value != other.value) return false
        return true
    }

    override fun toString(): String = "ItemWrapper(id=$id, value=$value)"
}
