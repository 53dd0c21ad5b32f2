package app.access

import app.model.AccessCategory

/**
 * What the app grants: invoked with a category, a state answers whether that category is open.
 */
sealed class AccessState : (AccessCategory) -> Boolean {
    /** Every category is open. */
    object Granted : AccessState() {
        override fun invoke(category: AccessCategory) = true
    }

    /** No category is open from this source. */
    object Denied : AccessState() {
        override fun invoke(category: AccessCategory) = false
    }
}

/** Nothing is open, whatever the other sources grant. */
object Blocked : AccessState() {
    override fun invoke(category: AccessCategory) = false
}

/** Only the given categories are open. */
class Allowed(val categories: Set<AccessCategory>) : AccessState() {
    override fun invoke(category: AccessCategory) = category in categories

    override fun equals(other: Any?) = other is Allowed && other.categories == categories

    override fun hashCode() = categories.hashCode()

    override fun toString() = "Allowed$categories"
}

typealias AccessSet = Allowed
