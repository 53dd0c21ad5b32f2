/*
 * Wraps an identifiable value and takes the wrapper's own id from that value.
 */
package app.core.value

interface IdentifiedValue<Id, T : Identifiable<Id>> : Identifiable<Id> {

    val value: T

    override val id: Id
        get() = value.id

}
