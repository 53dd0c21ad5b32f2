/*
 * Boxes one nullable value in a volatile field. Equality and hash follow the current value, so
 * they change whenever it is reassigned.
 */
package app.io

class VolatileObjectRef<T> {
    @Volatile var value: T? = null

    override fun equals(other: Any?): Boolean =
        if (this === other) true
        else if (other !is VolatileObjectRef<*>) false
        else if (value != other.value) false
        else true

    override fun hashCode(): Int =
        value?.hashCode() ?: 0

    override fun toString(): String =
        "VolatileObjectRef(value=$value)"
}
